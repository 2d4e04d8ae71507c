package app.login

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The user agreement and privacy policy, asked once before the SDKs start. */
object AgreementDialog {

    /** Answer to the dialog; implement either pair: onConfirm/onCancel or onAgree/onRefuse. */
    interface AgreementListener {
        fun onConfirm() = onAgree()
        fun onCancel() = onRefuse()
        fun onAgree() {}
        fun onRefuse() {}
    }

    fun show(activity: Activity, handler: AgreementListener?) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用！请阅读并同意《用户协议》和《隐私政策》，我们将按其中约定收集和使用您的信息，为您提供服务。")
            .setCancelable(false)
            .create()
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "同意") { d, _ ->
            d.dismiss()
            handler?.onConfirm()
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "不同意") { d, _ ->
            handler?.onCancel()
            d.dismiss()
        }
        dialog.show()
    }
}
