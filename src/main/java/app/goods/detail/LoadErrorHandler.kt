/*
 * Reports a failed load by toasting the error's message and hiding the view model's loading state.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity
import util.showToast

class LoadErrorHandler(private val activity: GoodsDetailActivity): Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.message.showToast()
        activity.viewModel.hideLoading()
    }
}
