/*
 * When the sign tips dialog is confirmed, opens the signing management route, then dismisses that
 * dialog on the given NormalWebViewActivity.
 */
package app.web

import com.alibaba.android.arouter.launcher.ARouter
import app.dialog.SignTipsDialog
import com.xk.doutuan.web.NormalWebViewActivity

class SignCallback(val activity: NormalWebViewActivity):SignTipsDialog.SignTipsListener{

    override fun onConfirm() {
         ARouter.getInstance().build("/app/SigningManageList").navigation()
         activity.signTipsDialog.dismiss()
    }
}
