package app.web

import androidx.fragment.app.n0_2
import app.dialog.SignTipsDialog
import com.xk.doutuan.web.NormalWebViewActivity

class SignCallback(val activity: NormalWebViewActivity):SignTipsDialog.SignTipsListener{

    override fun onConfirm() {
         n0_2.n("/app/SigningManageList")
         activity.jsBridge.value.dismiss()
    }
}
