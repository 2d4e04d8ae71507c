/*
 * Handles the reply to the settlement-binding call on step 3. On success it notifies listeners,
 * opens the success screen and closes step 3. Otherwise it shows a fixed prompt.
 */
package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.signingManage.model.SignInfo
import dialog.prompt.PromptDialog

class SigningBindingResultHandler(
    private val activity: SigningBindingStep3Activity
) : (SignInfo?) -> Unit {
    override fun invoke(it: SignInfo?) {
        activity.signViewModel.hideLoading()
        if (it?.isError == "0") {
            // Posts an empty payload on "refresh_sign_list" so that any observer of that key can
            // reload the list.
            LiveEventBus.get<Any>("refresh_sign_list").post("")
            // Sends the SignInfo along with the marker "step_3" to the success route.
            ARouter.getInstance().build("/app/SigningManageSuccess")
                .withSerializable("SignInfo", it)
                .withString("step", "step_3")
                .navigation()
            // Finishing here keeps step 3 out of the back stack behind the success screen.
            activity.finish()
        } else {
            // Any reply other than isError "0", null included, gets the same fixed text. It has no
            // click action.
            PromptDialog(activity).apply {
                show()
                setContent(
                    "结算绑定",
                    "您在<font color=\"red\">抖音APP</font>中未绑定结算确认，" +
                    "请按照视频指引确认结算绑定", "好的", null
                )
            }
        }
    }
}
