/*
 * Handles the reply to the send-code request on the phone input screen. Loading stops first. A
 * reply with isError "0" routes to verification-code entry. Any other reply, including null, opens
 * a PromptDialog whose button action comes from SigningNextClickListener.
 */
package com.xk.doutuan.signingManage.act

import app.signing.SigningNextClickListener
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.signingManage.model.SignInfo
import binding.DialogViewBinding
import dialog.prompt.PromptDialog

class SendCodeResultHandler(
    private val binding: DialogViewBinding,
    private val activity: SigningInputPhoneActivity
) : (SignInfo?) -> Unit {
    override fun invoke(it: SignInfo?) {
        activity.signViewModel.hideLoading()
        if (it?.isError == "0") {
            // Passes the activity's current phone value and the institution name. A null
            // institution name becomes an empty string.
            ARouter.getInstance().build("/app/SigningManageInputVerificationCode")
                .withString("phone", activity.phone)
                .withString("institutionName", it.institutionName ?: "")
                .navigation()
        } else {
            PromptDialog(activity).apply {
                show()
                // A null reply falls here too and shows an empty message. The button reads "去看看"
                // only when the reply carries an id; otherwise it reads "更换手机号".
                setContent(
                    "新增签约账号",
                    it?.errorMsg ?: "",
                    if (it?.id != null) "去看看" else "更换手机号",
                    SigningNextClickListener(it, activity, this, this@SendCodeResultHandler.binding)
                )
            }
        }
    }
}
