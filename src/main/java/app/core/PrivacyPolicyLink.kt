package app.core

import android.view.View
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.web.NormalWebViewActivity

/** Opens the privacy policy page of the H5 site. */
class PrivacyPolicyLink : View.OnClickListener {
    override fun onClick(view: View?) {
        NormalWebViewActivity.Launcher.open(MMkvUtil.get("h5_url", "https://h5.example:6158/") as String + "privacyProtocol")
    }
}
