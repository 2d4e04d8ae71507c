/*
 * Moves the activity's view pager to the newly selected tab index, so tab positions must match
 * page positions one to one.
 */
package app.shoporder

import binding.ShopOrderActivityBinding
import com.cj.common.view.cjtab.common.IJTabLayout
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.xk.doutuan.shopOrder.ShopOrderActivity

class TabSelectSyncListener(
    val activity: ShopOrderActivity
) : IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>> {

    override fun onTabSelectedChange(
        newIndex: Int,
        prevInfo: JTabTopInfo<*>?,
        nextInfo: JTabTopInfo<*>
    ) {
        activity.binding.viewPager.setCurrentItem(newIndex)
    }
}
