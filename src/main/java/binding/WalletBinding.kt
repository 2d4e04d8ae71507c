/*
 * Holds the views of the wallet screen: balance, total income and total withdraw texts, the
 * ivBindAlipay and ivIncomeAuth images, a detail row, an AppBarLayout, a top ConstraintLayout, a
 * JTabTopLayout and a ViewPager2. rootView and swipeRefresh are both VpSwipeRefreshLayouts.
 */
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
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val ivBindAlipay: ImageView,
    @JvmField val ivIncomeAuth: ImageView,
    @JvmField val llDetail: LinearLayout,
    @JvmField val swipeRefresh: VpSwipeRefreshLayout,
    @JvmField val clTop: ConstraintLayout,
    @JvmField val tabLayout: JTabTopLayout,
    @JvmField val tvBalance: TextView,
    @JvmField val tvTotalIncome: TextView,
    @JvmField val tvTotalWithdraw: TextView,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Inferred as VpSwipeRefreshLayout.
     */
    override fun getRoot() = rootView
}
