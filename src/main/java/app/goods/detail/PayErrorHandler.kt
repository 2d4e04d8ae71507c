/*
 * Error callback for the pay screen: it disables and deselects the exchange button, then hides
 * loading. This reverses what PayResponseHandler does on success.
 */
package app.goods.detail

import com.xk.doutuan.goods.PayActivity
import goods.GoodsViewModel
import binding.ActivityPayBinding

class PayErrorHandler(
    private val activity: PayActivity,
    private val viewModel: GoodsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        (activity.binding as ActivityPayBinding).exchangeButton.isEnabled = false
        (activity.binding as ActivityPayBinding).exchangeButton.isSelected = false
        viewModel.hideLoading()
    }
}
