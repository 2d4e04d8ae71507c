/*
 * Keeps the tabs in step with the pager. Each selected page selects the tab at the same index and
 * is stored as the activity's tabPosition.
 */
package app.home.helper

import androidx.viewpager2.widget.ViewPager2
import binding.HomeBinding
import com.xk.doutuan.home.HomeActivity

internal class HomePageChangeListener(private val activity: HomeActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        (activity.binding as HomeBinding).tabLayout.select(position)
        this.activity.tabPosition = position
    }

}
