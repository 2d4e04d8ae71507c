package app.ui.listeners

import kotlin.jvm.internal.Lambda

class VerifyResultCallback(val activity: com.xk.doutuan.mine.withdrawal.act.VerifyAlipayActivity) :
    Lambda<Unit>(1), Function1<com.xk.doutuan.mine.withdrawal.entity.ResultInfo?, Unit> {
    override fun invoke(resultInfo: com.xk.doutuan.mine.withdrawal.entity.ResultInfo?) {
        // A null result counts as failure, and a null message is passed to showToast.
        val isSuccess = resultInfo?.status == true
        if (isSuccess) {
            activity.countdownHelper.start()
            activity.binding.etCode.requestFocus()
        } else {
            utils.ViewUtils.showToast(resultInfo?.message)
        }
    }
}
