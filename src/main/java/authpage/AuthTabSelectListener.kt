/*
 * Does the reverse of the page-change listener: selecting a tab moves AuthManage's ViewPager2 to
 * that position, so the pair links tabs and pages both ways.
 */
package authpage

import binding.ActivityAuthManageBinding
import com.cj.common.view.cjtab.common.IJTabLayout
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.xk.doutuan.mine.authManage.AuthManage

class AuthTabSelectListener(private val authManage: AuthManage) : IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>> {
        override fun onTabSelectedChange(position: Int, prevInfo: JTabTopInfo<*>?, nextInfo: JTabTopInfo<*>) {
            val binding = authManage.binding as ActivityAuthManageBinding
            binding.viewPager.setCurrentItem(position)
        }
    }
