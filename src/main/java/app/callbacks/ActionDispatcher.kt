package app.callbacks

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import auth.AuthListFragment
import com.google.android.exoplayer2.metadata.Metadata
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.main.MainActivity
import com.xk.doutuan.mine.share.ShareActivity
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import com.xk.doutuan.signingManage.act.SigningManageActivity
import mainpage.MainPageFragment
import record.RecordListFragment

/**
 * `type` selects the branch in each callback, and `target` is cast to the class that branch needs.
 */
class ActionDispatcher(@JvmField val type: Int, @JvmField val target: Any?) :
    a8.q_2.a_2<Any?>,
    pa.f_2,
    pa.e_2,
    SwipeRefreshLayout.OnRefreshListener {

    override fun g(refreshLayout: SmartRefreshLayout) {
        when (type) {
            4 -> {
                val t = target as RecordListFragment
                t.page = 1
                t.requestData()
            }

            3 -> {
                val t = target as MainPageFragment
                // The page is reset before loadData. The header and the host activity are
                // refreshed too.
                t.page = 1
                t.loadData()
                t.loadHeaderData()
                // The cast throws if the fragment is detached or hosted by anything other than
                // MainActivity.
                val activity: FragmentActivity? = t.activity
                (activity as MainActivity).refresh()
            }

            else -> {
                val t = target as AuthListFragment
                t.page = 1
                t.loadData()
            }
        }
    }

    /**
     * `type` is ignored here, so the target must always be a WalletActivity for this listener.
     */
    override fun onRefresh() {
        val t = this.target as WalletActivity
        t.apply {
            setupTabs()
        }
    }

    override fun f(refreshLayout: na.e_2) {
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

    override operator fun invoke(p: Any?) {
        when (type) {
            0 -> {
                val value = target as d6.o1_2
                (p as d6.q1_2.c_2).e0(value.n)
            }

            1 -> {
                val metadata = target as Metadata
                (p as d6.q1_2.c_2).f(metadata)
            }

            else -> p as e6.b_2
        }
    }

}
