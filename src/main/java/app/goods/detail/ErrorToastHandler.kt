/*
 * Error callback that toasts the throwable's message and clears the detail activity's loading
 * state.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity
import utils.ViewUtils

class ErrorToastHandler(
    private val activity: GoodsDetailActivity,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ViewUtils.showToast(e.message)
        activity.viewModel.hideLoading()
    }
}
