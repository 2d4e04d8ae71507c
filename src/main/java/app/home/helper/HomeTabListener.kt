/*
 * Switches the home activity's pager to the selected tab's index; the previous and next tab info
 * objects go unused.
 */
package app.home.helper

import com.cj.common.view.cjtab.common.IJTabLayout
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.xk.doutuan.home.HomeActivity

/**
 * 描述 : 主页标签选中监听器
 */
class HomeTabListener(private val activity: HomeActivity) : IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>> {

    override fun onTabSelectedChange(index: Int, prevInfo: JTabTopInfo<*>?, nextInfo: JTabTopInfo<*>) {
        // 点击选中切换页面
        activity.binding.pager.currentItem = index
    }

}
