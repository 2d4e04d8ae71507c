/*
 * When the confirm dialog's action fires, requests a points payment for the module and observes
 * the result. Failure goes to IntegralExchangeErrorHandler and success to
 * IntegralExchangeSuccessHandler.
 */
package app.goods.detail

import app.dialog.ConfirmDialog2
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.entity.IntegralInfo
import com.xk.doutuan.goods.entity.ModuleInfo
import goods.PayWithIntegralCoroutine
import ui.status.LiveDataObserver

class IntegralExchangeAction(
    private val activity: GoodsDetailActivity,
    private val moduleInfo: ModuleInfo,
    private val integralInfo: IntegralInfo?
): ConfirmDialog2.OnActionListener {
    override fun onAction() {
        // The amount falls back from the module price to integralInfo.integral and then to "1";
        // missing ids are sent as empty strings.
        activity.viewModel.apiRequest(PayWithIntegralCoroutine(
            activity.viewModel,
            moduleInfo.manageId?: "",
            moduleInfo.moduleId?: "",
            moduleInfo.price?: integralInfo?.integral?: "1",
            null
        ), IntegralExchangeErrorHandler(activity)).observe(activity, LiveDataObserver(
            9, IntegralExchangeSuccessHandler(activity)))
    }
}
