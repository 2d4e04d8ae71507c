/*
 * Handles an authorization code arriving through LiveData. For the account list fragment, it
 * updates the authorization on the server, shows a toast and reloads the list from page 1. For the
 * web view activity, it shows loading and sends the update with handlers bound to that activity.
 * The user id for both comes from MMKV.
 */
package authpage

import androidx.lifecycle.Observer
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.web.NormalWebViewActivity
import utils.ViewUtils

class AuthObserver(val cmd: Int, val host: Any?) : Observer<Any?> {
    override fun onChanged(methodData: Any?) {
        // cmd picks the host type: 0 expects an AuthManageFragment, and any other value expects a
        // NormalWebViewActivity. Both branches cast the value to String, so a mismatch throws.
        when (cmd) {
            0 -> onAuthCode(host as AuthManageFragment, methodData as String)
            else -> onAuthResult(host as NormalWebViewActivity, methodData as String)
        }
    }

    private fun onAuthCode(authManage: AuthManageFragment, code: String) {
        val group = AuthManageFragment.initialFlag
        authManage.viewModel.value.updateAuth(code, MMkvUtil.get("user_id", "") as String).observe(authManage) {
            ViewUtils.showToast("\u6388\u6743\u6210\u529f")
            // The reset is needed before loadAuthList so the new page replaces the list rather
            // than appending to it.
            authManage.pageNum = 1
            authManage.loadAuthList()
        }
    }

    private fun onAuthResult(webViewActivity: NormalWebViewActivity, code: String) {
        val requestCode = NormalWebViewActivity.REQUEST_CODE_DEFAULT
        // Loading shows first. Failures go to UpdateAuthFailureHandler and success goes to
        // UpdateAuthSuccessHandler, both bound to this activity.
        webViewActivity.viewModel.showLoading()
        webViewActivity.viewModel.updateAuth(code, MMkvUtil.get("user_id", "") as String, 1, NormalWebViewActivity.UpdateAuthFailureHandler(webViewActivity)).observe(
            webViewActivity, NormalWebViewActivity.UpdateAuthSuccessHandler(webViewActivity))
    }
}
