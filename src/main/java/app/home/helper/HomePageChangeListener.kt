package app.home.helper

import androidx.viewpager2.widget.ViewPager2
import binding.HomeBinding
import com.xk.doutuan.home.HomeActivity

internal class HomePageChangeListener(private val activity: HomeActivity) :
    ViewPager2.e_2() {
    /**
     * Keeps the tab bar selection and activity.tabPosition in step with the current page.
     */
    override fun c(position: Int) {
        (activity.binding as HomeBinding).t.select(position)
        this.activity.tabPosition = position
    }

}
