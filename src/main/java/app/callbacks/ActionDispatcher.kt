/*
 * Forwards pull-to-refresh and load-more callbacks from two refresh widget libraries to the screen
 * held in target, with type choosing which screen and which reload runs. Each branch casts target
 * to the screen it expects, so a null or different target throws at the cast.
 */
package app.callbacks

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.exoplayer2.metadata.Metadata
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xk.doutuan.main.MainActivity
import com.xk.doutuan.mine.share.ShareActivity
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import com.xk.doutuan.signingManage.act.SigningManageActivity
import mine.integral.ui.IntegralFragment

class ActionDispatcher(@JvmField val type: Int, @JvmField val target: Any?) :
    OnRefreshListener,
    OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (type) {
            // Page goes back to 1 before requestData, so a refresh reloads from the first page.
            4 -> {
                val t = target as IntegralFragment
                t.page = 1
                t.requestData()
            }

            // other types were pages this app does not have
        }
    }

    /**
     * The no-argument refresh from SwipeRefreshLayout ignores type and always treats target as a
     * WalletActivity, rebuilding its tabs.
     */
    override fun onRefresh() {
        val t = this.target as WalletActivity
        t.apply {
            setupTabs()
        }
    }

    /**
     * Type 5 loads more fans, and every other type, including 4, falls through to the signing
     * list.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (type) {
            5 -> {
                val t = this.target as ShareActivity
                t.apply {
                    loadFans()
                }
            }

            else -> {
                val t = this.target as SigningManageActivity
                t.apply {
                    loadSigningList()
                }
            }
        }
    }
}
