/*
 * Handles one poll result after a verification code is submitted. An error flag or status -10 goes
 * to the activity's showSignError. A status of 10 or more opens the binding screen and closes this
 * one. Any other status re-posts a DispatchRunnable after pollIntervalMs until retryCount reaches
 * maxPollCount, when a prompt asks the user to fetch a new code.
 */
package app.signing

import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity
import com.xk.doutuan.signingManage.model.SignInfo
import dialog.prompt.PromptDialog
import app.task.DispatchRunnable
import com.alibaba.android.arouter.launcher.ARouter as Router
import binding.VCodeBinding

class SigningVCodeResultHandler(
    val activity: SigningInputVCodeActivity,
    val signingId: String,
) : Function1<SignInfo?, Unit> {

    override fun invoke(response: SignInfo?) {
        Log.e("LOOP_GET_STEP_STATE", "response.status = ${response?.status}")
        response ?: return
        if (response.isError == "1") {
            activity.showSignError(response)
            return
        }
        // This success path passes the response itself as SignInfo, along with its expireTime. It
        // then posts the TO_SIGNING_BINDING and refresh_sign_list events before finishing the
        // activity.
        if (response.status >= 10) {
            val loadingDialog = activity.pollDialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            Router.getInstance()
            Router.getInstance().build("/app/SigningManageBinding")
                .withString("id", signingId)
                .withString("expireTime", response.expireTime)
                .withSerializable("SignInfo", response)
                .navigation()
            LiveEventBus.get<Any>("TO_SIGNING_BINDING").post("")
            LiveEventBus.get<Any>("refresh_sign_list").post("")
            activity.finish()
        } else if (response.status == -10) {
            activity.showSignError(response)
        } else {
            // retryCount is compared against maxPollCount but is not changed here, so the limit
            // depends on other code raising it.
            if (activity.retryCount >= activity.maxPollCount) {
                val loadingDialog = activity.pollDialog
                if (loadingDialog != null && loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                val prompt = PromptDialog(activity)
                prompt.show()
                prompt.setContent(
                    "新增签约账号",
                    "当前签约人数较多，签约失败。\n请重新获取验证码",
                    "好的",
                    null
                )
            } else {
                (activity.binding as VCodeBinding).root.postDelayed(
                    DispatchRunnable(9, activity, signingId),
                    activity.pollIntervalMs,
                )
            }
        }
    }
}
