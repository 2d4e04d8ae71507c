/*
 * Selects the tab at the same index as the newly selected page in the activity's ViewPager2,
 * keeping the tab bar in step with swipes.
 */
package app.shoporder

import androidx.viewpager2.widget.ViewPager2
import binding.ShopOrderActivityBinding
import com.xk.doutuan.shopOrder.ShopOrderActivity

class PageChangeSyncListener(
    val activity: ShopOrderActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.binding.tabLayout.select(position)
    }
}
