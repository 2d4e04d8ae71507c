package binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.cj.common.view.cjtab.top.JTabTopLayout
import com.google.android.material.appbar.AppBarLayout
import com.xk.doutuan.widget.VpSwipeRefreshLayout

/** Binding of layout wallet as WalletActivity builds it (the views it keeps; the root is swipeRefresh). */
class WalletBinding(
    private val rootView: VpSwipeRefreshLayout,
    val appBarLayout: AppBarLayout,
    val ivBindAlipay: ImageView,
    val ivIncomeAuth: ImageView,
    val llDetail: LinearLayout,
    val swipeRefresh: VpSwipeRefreshLayout,
    val clTop: ConstraintLayout,
    val tabLayout: JTabTopLayout,
    val tvBalance: TextView,
    val tvTotalIncome: TextView,
    val tvTotalWithdraw: TextView,
    val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot() = rootView
}
