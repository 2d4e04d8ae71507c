/*
 * Handles one poll result for a signing step. An error flag or a status of -10 shows a prompt with
 * the server's error text. A status of 40 or more posts a list refresh and routes to the
 * settlement binding screen. Any other status schedules another poll until the activity's poll
 * count reaches its limit. Each final branch dismisses the status dialog if it is showing, while
 * the reschedule branch leaves it up.
 */
package app.signing

import com.xk.doutuan.R
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity
import com.xk.doutuan.signingManage.model.SignInfo
import app.task.ViewTaskRunnable
import dialog.prompt.PromptDialog
import com.alibaba.android.arouter.launcher.ARouter as Router
import binding.SigningStep2Binding
import util.showToast

class SigningStepStateHandler(
    val activity: SigningBindingStep2Activity,
    val signingId: String,
) : Function1<SignInfo?, Unit> {

    override fun invoke(response: SignInfo?) {
        response ?: return
        Log.e("LOOP_GET_STEP_STATE", "response.status = ${response.status}")
        // The error flag is checked before status, so an erroring response never navigates, even
        // with a high status.
        if (response.isError == "1") {
            val prompt = PromptDialog(activity)
            prompt.show()
            prompt.setContent(
                "开通收款账户",
                "${response.errorData}",
                "好的",
                null
            )
            val loadingDialog = activity.statusDialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            return
        }
        if (response.status >= 40) {
            val loadingDialog = activity.statusDialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            LiveEventBus.get<Any>("refresh_sign_list").post("")
            Router.getInstance()
            // This passes the activity's stored signInfo, not the response, and the callback
            // finishes this activity only after the target screen is reached.
            Router.getInstance().build("/app/SigningManageSettlementBinding")
                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out)
                .withSerializable("SignInfo", activity.signInfo)
                .navigation(activity, FinishOnArrivalCallback(activity))
        } else if (response.status == -10) {
            val loadingDialog = activity.statusDialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            val prompt = PromptDialog(activity)
            prompt.show()
            prompt.setContent(
                "开通收款账户",
                response.errorData ?: "",
                "好的",
                null
            )
        } else {
            // This handler never increments pollCount, so the limit depends on other code raising
            // it. Once it reaches maxPollCount, the dialog closes and a toast replaces the next
            // poll.
            if (activity.pollCount >= activity.maxPollCount) {
                val loadingDialog = activity.statusDialog
                if (loadingDialog != null && loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                "请稍后再试".showToast()
                return
            }
            // Poll the step state again after the interval
            (activity.binding as SigningStep2Binding).root.postDelayed(
                ViewTaskRunnable(3, activity, signingId),
                activity.pollIntervalMillis,
            )
        }
    }
}
