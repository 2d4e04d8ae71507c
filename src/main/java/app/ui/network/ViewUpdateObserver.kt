package app.ui.network

import android.view.Menu
import android.view.View
import androidx.lifecycle.Observer
import app.dialog.DispatchClickListener
import ui.status.LiveDataObserver as IndexedObserver
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.main.MainActivity
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity
import com.xk.doutuan.signingManage.act.SigningManageActivity

/**
 * Shared observer; [type] selects which screen [target] is and how the value is handled.
 */
class ViewUpdateObserver(val type: Int, val target: Any) : Observer<Any?> {

    /**
     * Casts are unchecked per branch, as in ScreenChangeObserver; a wrong target or value type
     * throws when the value arrives.
     */
    override fun onChanged(t: Any?) {
        when (type) {
            // types 0-2 were the HTTP inspector's own screens (Chucker has them)
            3 -> {
                val activity = target as MainActivity
                activity.authDialog.dismiss()
                activity.errorDialog.show()
                activity.errorDialog.showAuthResult(t as String, false)
            }

            4 -> {
                val activity = target as WalletActivity
                activity.finish()
            }

            5 -> {
                val activity = target as SigningInputPhoneActivity
                activity.finish()
            }

            else -> {
                val activity = target as SigningManageActivity
                // Destructuring takes element 0 as logo and element 1 as label. A list with fewer
                // than two items throws IndexOutOfBoundsException.
                val (logo, label) = t as MutableList<String>

                // REQUEST_CODE is split on commas, and each part must equal one of the
                // comma-separated scopes in label exactly. An empty part never matches.
                val targetScopes = activity.pendingScope

                // Every required scope has to appear in the granted scopes
                val grantedScopes = label.split(",")
                val allGranted = targetScopes.split(",").all { targetScope ->
                    targetScope.isNotEmpty() && grantedScopes.contains(targetScope)
                }

                // Logo is submitted as the auth code only when every scope matched. Otherwise the
                // dialog is shown before its message and confirm listener are set.
                if (allGranted) {
                    val viewModel = activity.viewModel
                    var userInfo: UserInfo? = null
                    try {
                        userInfo = MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val userId = (userInfo ?: UserInfo()).userId
                    val data = viewModel.updateAuth(
                        logo,
                        userId ?: "",
                        onFail = activity.loadErrorHandler,
                    )
                    val resultHandler = activity.authSuccessHandler
                    data.observe(activity, resultHandler::invoke)
                } else {
                    activity.authResultDialog.show()
                    activity.authResultDialog.showAuthResult("\u7f3a\u5c11\u6743\u9650", false)
                    activity.authResultDialog.setRetryListener(DispatchClickListener(activity, 27))
                }
            }
        }
    }
}
