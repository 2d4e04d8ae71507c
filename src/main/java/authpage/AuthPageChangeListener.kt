/*
 * Keeps the tab bar in step with swiping: selecting a ViewPager2 page selects the tab at the same
 * position in AuthManage's binding.
 */
package authpage

import androidx.viewpager2.widget.ViewPager2
import binding.ActivityAuthManageBinding
import com.xk.doutuan.mine.authManage.AuthManage

class AuthPageChangeListener(private val authManage: AuthManage) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            val binding = (authManage.binding as ActivityAuthManageBinding)
            binding.tabLayout?.select(position)
        }
    }
