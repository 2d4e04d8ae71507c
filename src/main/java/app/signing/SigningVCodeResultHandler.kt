package app.signing

import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity
import com.xk.doutuan.signingManage.model.SignInfo
import dialog.prompt.PromptDialog
import app.task.DispatchRunnable
import app.router.Router
import binding.VCodeBinding

/**
 * Handles one status poll after the verification code step and either stops or re-polls.
 */
class SigningVCodeResultHandler(
    val activity: SigningInputVCodeActivity,
    val signingId: String,
) : Function1<SignInfo?, Unit> {

    override fun invoke(response: SignInfo?) {
        // Logs before the null check, so a null response still logs.
        Log.e("LOOP_GET_STEP_STATE", "response.status = ${response?.status}")
        response ?: return
        if (response.isError == "1") {
            SigningInputVCodeActivity.showSignError(activity, response)
            return
        }
        // Status 10 or above closes loading and opens binding with the id, expiry and this
        // response. Both events are posted before finishing.
        if (response.status >= 10) {
            val loadingDialog = activity.loadingDialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            Router.getInstance()
            Router.build("/app/SigningManageBinding")
                .withString("id", signingId)
                .withString("expireTime", response.expireTime)
                .withSerializable("SignInfo", response)
                .navigation()
            LiveEventBus.get("TO_SIGNING_BINDING").post("")
            LiveEventBus.get("refresh_sign_list").post("")
            activity.finish()
        } else if (response.status == -10) {
            SigningInputVCodeActivity.showSignError(activity, response)
        } else {
            // Once retryCount reaches maxPollCount, polling stops and a prompt asks for a new
            // code. Otherwise it polls again after pollIntervalMs.
            if (activity.retryCount >= activity.maxPollCount) {
                val loadingDialog = activity.loadingDialog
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
                (activity.binding as VCodeBinding).vCodeView.postDelayed(
                    DispatchRunnable(9, activity, signingId),
                    activity.pollIntervalMs,
                )
            }
        }
    }
}
