/*
 * A single LiveData Observer whose actionId selects one of six reactions to an emitted value. Each
 * branch first casts host and the value to the types it expects, so a mismatched pair fails with
 * ClassCastException. Branch 0 swaps a MenuItem icon by a Boolean. Branch 1 applies a SelectFilter
 * to an activity's drawer and requests a frame. Branch 2 finishes the host, 3 reloads from page 1
 * on true, and 4 rebuilds wallet tabs. Any other id checks the granted scopes, then starts an auth
 * update whose result is handed to a second observer.
 */
package app.ui.transaction

import android.view.MenuItem
import androidx.lifecycle.Observer
import app.dialog.DispatchClickListener
import app.goods.detail.ActivityIdObserver
import authpage.AuthManageFragment
import com.chuckerteam.chucker.R
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.entity.SelectFilter
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.mine.MineActivity
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import com.xk.doutuan.signingManage.act.SigningSuccessActivity

class ActionObserver(val actionId:Int, val host:Any?): Observer<Any?> {

    override fun onChanged(any: Any?) {
        when(actionId) {
            0 -> {
                val viewModel = host as MenuItem
                val newEncodeType = any as Boolean
                // 根据编码状态切换菜单图标
                viewModel.setIcon(if (newEncodeType) {
                    R.drawable.chucker_ic_encoded_url_white
                } else {
                    R.drawable.chucker_ic_decoded_url_white
                })
            }
            1 -> {
                val dramaHandleActivity = host as DramaHandleActivity
                val selectFilter = any as SelectFilter
                dramaHandleActivity.currentFilter= selectFilter
                dramaHandleActivity.drawer.beautyProportion = selectFilter.alpha
                // The drawer keeps the on/off switch as an int flag: 1 when the filter is on, 0
                // otherwise.
                if(selectFilter.openFilter) dramaHandleActivity.drawer.openBeauty=1 else dramaHandleActivity.drawer.openBeauty=0
                // The frame is requested only after alpha and the flag are set, so the redraw uses
                // the new values.
                dramaHandleActivity.requestRenderFrame()
                CJLog.d("|||美颜:"+selectFilter.openFilter+"||alpha:"+selectFilter.alpha)
            }

            2 -> {
                val mineActivity = host as MineActivity
                mineActivity.finish() // 关闭当前页面
            }

            3 -> {
                val authManageFragment = host as AuthManageFragment
                val refresh = any as Boolean
                if(refresh){
                    // Resetting pageNum to 1 before loadAuthList makes the reload start from the
                    // first page; a false value leaves the list untouched.
                    authManageFragment.pageNum = 1
                    authManageFragment.loadAuthList()
                }

            }

            4 -> {
                val walletActivity = host as WalletActivity
                walletActivity.setupTabs()
            }

            else -> {
                val signingSuccessActivity = host as SigningSuccessActivity
                // The value must be a list of at least two strings. Index 0 is the bind type and
                // index 1 is the comma-separated granted scopes; a shorter list throws
                // IndexOutOfBoundsException.
                val js = any as MutableList<String>
                val bind_type = js[0]
                val scopes = js[1]
                // 检查返回的授权范围是否包含全部所需权限
                val aliLogKeys = signingSuccessActivity.scope.split(",")
                // Example: required "a,b" against granted "b,a" passes. Granted "a" stops at key
                // "b", shows the failure dialog with a retry listener, and returns before any bind
                // call.
                for (key in aliLogKeys) {
                    // Each required key has to equal one of the comma-separated granted scopes.
                    if (!scopes.split(",").contains(key)) {
                        signingSuccessActivity.authResultDialog.show()
                        signingSuccessActivity.authResultDialog.showAuthResult("缺少权限", false)
                        signingSuccessActivity.authResultDialog.setRetryListener(
                            DispatchClickListener(signingSuccessActivity, 28))
                        return
                    }
                }
                val bindApi = signingSuccessActivity.bindApi
                var userInfo: UserInfo? = null
                try {
                    // A decode failure is only printed, and userInfo stays null. The call below
                    // then falls back to a fresh UserInfo, and a null user id becomes an empty
                    // string.
                    userInfo = MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val success = bindApi.updateAuth(bind_type, (userInfo ?: UserInfo()).userId ?: "",
                    onFail = SigningSuccessActivity.ErrorHandler(signingSuccessActivity))
                // Observing with the activity as owner ties the success callback to that
                // activity's lifecycle; failures go to the ErrorHandler passed above.
                success.observe(signingSuccessActivity, ActivityIdObserver(22, SigningSuccessActivity.AuthSuccessHandler(signingSuccessActivity)))
            }
        }
    }
}
