/*
 * Shows a prompt telling the user the verification code failed to send and to request it again,
 * but only while nothing has been typed and the activity is not finishing.
 */
package com.xk.doutuan.signingManage.act

import dialog.prompt.PromptDialog

class NewSignDialogAction(private val activity: SigningInputVCodeActivity) : Function0<Unit> {
    override fun invoke() {
        if (!(activity.hasTyped || activity.isFinishing)) {
            val promptDialog = PromptDialog(activity)
            promptDialog.show()
            promptDialog.setContent(
                "新增签约账号",
                "当前签约人数较多，验证码发送失败。请重新获取验证码",
                "好的",
                null
            )
        }
    }
}
