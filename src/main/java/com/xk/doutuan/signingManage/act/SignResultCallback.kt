/*
 * Handles a sign-binding check result for SigningBindingStep1Activity. It always hides loading
 * first, then either moves on to the collection-account screen or tells the user the binding is
 * not yet confirmed.
 */
package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.signingManage.model.StepTips
import dialog.prompt.PromptDialog

class SignResultCallback(private val activity: SigningBindingStep1Activity) : (StepTips?) -> Unit {
    override fun invoke(it: StepTips?) {
        activity.viewModel.hideLoading()
        // Only the exact string "0" counts as success; a null result or any other isError value
        // shows the prompt.
        if (it?.isError == "0") {
            // Notifies every observer of the refresh_sign_list key before leaving this screen.
            LiveEventBus.get<Any>("refresh_sign_list").post("")
            // Forwards the activity's signInfo as the SignInfo extra, and ArrivalFinishCallback
            // receives the navigation outcome.
            ARouter.getInstance().build("/app/SigningManageOpenCollectionAccount")
                .withSerializable("SignInfo", activity.signInfo).withTransition(
                    R.anim.slide_right_in,
                    R.anim.slide_left_out
                ).navigation(activity, ArrivalFinishCallback(activity))
        } else {
            // The dialog is shown before its content is set, matching the order used in the
            // activity.
            val tipDialog = PromptDialog(activity)
            tipDialog.show()
            tipDialog.setContent(
                "签约绑定",
                "您未在<font  color=\"red\">抖音APP</font>中确认绑定，请尽快到抖音APP-消息-“商家服务通知“中确认",
                "好的",
                null
            )
        }
    }
}
