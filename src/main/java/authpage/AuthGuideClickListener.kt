/*
 * On click, opens the authorization guide page in the in-app web view, passing the stored user id
 * and type=app as query parameters.
 */
package authpage

import android.view.View
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.web.NormalWebViewActivity

class AuthGuideClickListener: View.OnClickListener {


    override fun onClick(v: View) {
        val context = AuthManageFragment.initialFlag
        val initialFlag = NormalWebViewActivity.REQUEST_CODE_DEFAULT
        // The guide path is appended straight after this base, so a stored base must end with a
        // slash.
        val h5Url = MMkvUtil.get("h5_url", "https://h5.example:6158/") as String
        val userId = MMkvUtil.get("user_id", "") as String
        NormalWebViewActivity.Launcher.open("${h5Url}dyAuthGuide?userId=${userId}&type=app")
    }
}
