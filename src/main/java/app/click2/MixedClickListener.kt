/*
 * Reacts to a tap on a mine-page row by reading the string target of the bound item and starting
 * the matching action. The actions open protocol web pages, clear the local cache, check for a new
 * version, navigate to named router paths, or confirm account cancellation. Web pages are built
 * from a stored base URL. Work that takes time runs on an IO coroutine scope or through the
 * fragment's view model, whose result is observed with the fragment as lifecycle owner.
 */
package app.click2

import android.view.View
import app.home.CheckAppVersionCoroutine
import app.home2.ClearCacheDoneAction
import app.home2.ClearLocalCacheJob
import app.home2.LogoutConfirmListener
import app.home2.MineFragment
import app.home2.VersionCheckHandler
import popup.ConfirmPopup
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.mine.entity.MineDynamicBean
import com.xk.doutuan.web.NormalWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.status.StatusObserver
import utils.ViewUtils

/**
 * One listener for the mine page's rows (kind 0, the player's own track menu, is the library's).
 * It expects a MineDynamicBean, a MineFragment and the item View. Mismatched arguments throw ClassCastException
 * on click.
 */
class MixedClickListener(val owner: Any, val payload: Any, val extra: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The when has only an else branch, so kind is ignored and every instance runs the same
        // code.
        when (kind) {
            else -> {
                val item = owner as MineDynamicBean
                val fragment = payload as MineFragment
                val view = extra as View

                val action = item.target
                // A target that matches none of the strings, an empty one included, falls through
                // with no action.
                when (action) {
                    "H5_agreement_privacy" -> {
                        // The base comes from the MMkv key h5_url, with a default, and the path is
                        // appended with no separator, so the stored base must end with a slash.
                        NormalWebViewActivity.Launcher.open((MMkvUtil.get("h5_url", "https://h5.example:6158/") as String) + "privacyProtocol")
                    }
                    "H5_agreement_user" -> {
                        NormalWebViewActivity.Launcher.open((MMkvUtil.get("h5_url", "https://h5.example:6158/") as String) + "userProtocol")
                    }
                    "clear_local" -> {
                        // The clearCacheTv view is looked up inside the tapped row and shown
                        // before the job starts. It is then handed to ClearCacheDoneAction
                        // together with the fragment.
                        val clearCacheTv = view.findViewById<View>(com.xk.doutuan.R.id.clearCacheTv)
                        clearCacheTv.visibility = View.VISIBLE
                        val context = fragment.requireContext()
                        val doneAction = ClearCacheDoneAction(clearCacheTv, fragment)
                        // A new scope on Dispatchers.IO is created for each tap and is also passed
                        // into the job, so the clearing runs off the main thread.
                        val scope = CoroutineScope(Dispatchers.IO)
                        scope.launch { ClearLocalCacheJob(scope, context, doneAction).run() }
                    }
                    "current_version" -> {
                        // 检测新版本
                        val viewModel = fragment.versionViewModel
                        val data = viewModel.apiRequest(CheckAppVersionCoroutine(viewModel, null))
                        // Observing with the fragment as owner ties the VersionCheckHandler
                        // callback to the fragment's lifecycle.
                        data.observe(fragment, StatusObserver(15, VersionCheckHandler(fragment)))
                    }
                    "my_integral" -> {
                        ARouter.getInstance().build("/app/wallet/integral").navigation()
                    }
                    "forget_pwd" -> {
                        Router.getInstance()
                        val postcard: Postcard = Router.getInstance().build("/app/modify_pwd")
                        // If userInfo is null, the phone extra is passed as null.
                        postcard.withString("phone", fragment.userInfo?.phone)
                            .navigation()
                    }
                    "cancellation_account" -> {
                        try {
                            // context!! throws when the fragment is detached. The catch prints
                            // that, and any failure in building or showing the popup, instead of
                            // crashing.
                            ConfirmPopup(fragment.context!!, "确定注销账号吗？", LogoutConfirmListener(fragment)).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
