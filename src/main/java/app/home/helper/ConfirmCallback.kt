/*
 * Handles confirmation in the confirm dialog by asking the server for the payment result of
 * fragment.orderId, with errors passed to SilentThrowableHandler. An answer of "1" shows a toast
 * with the purchase count that PayCallback stored. Any other non-null answer shows a failure
 * toast, and null shows nothing.
 */
package app.home.helper

import app.home.PayOrderInfoCoroutine
import app.home.SilentThrowableHandler
import com.cj.common.log.CJLog
import utils.ViewUtils

class ConfirmCallback(private val fragment: CodeListFragment) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        fragment.viewModel.apiRequest(
            PayOrderInfoCoroutine(fragment.viewModel, fragment.orderId),
            SilentThrowableHandler
        ).observe(fragment) {
            CJLog.i("订单支付结果信息：${it}")
            if (it != null) {
                if (it == "1") {
                    ViewUtils.toast("已成功购买${fragment.purchaseCount}个序列号")
                } else {
                    ViewUtils.toast("购买失败")
                }
            }
        }
    }
}
