/*
 * Back-to-top handler for GoodsListFragment. It jumps the list to position 0, expands
 * HomeActivity's app bar, hides the button and zeroes the shared scroll offset, so the
 * screen-height check in onScrolled starts fresh. The cast requires a HomeActivity host.
 */
package app.goods.detail

import android.view.View
import binding.GoodsListBinding
import binding.HomeBinding
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.widget.RecyclerViewAtViewPager2
import kotlin.jvm.internal.Ref

class ScrollTopClickListener(
    val mRecyclerView: RecyclerViewAtViewPager2,
    val mFragment: GoodsListFragment,
    val mBinding: GoodsListBinding,
    val mScrollY: Ref.IntRef
) : View.OnClickListener {

    override fun onClick(p1: View) {
        mRecyclerView.scrollToPosition(0)
        val activity = mFragment.requireActivity() as HomeActivity
        (activity.binding as HomeBinding).appBar.setExpanded(true)
        mBinding.backToTop.visibility = View.GONE
        mScrollY.element = 0
    }
}
