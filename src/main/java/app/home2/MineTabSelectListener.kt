/*
 * Mirrors each tab selection into the tab view's current position. The cast of activity.binding to
 * MineBinding throws if the activity holds a different binding.
 */
package app.home2

import binding.MineBinding
import com.cj.common.view.cjtab.bottom.JTabBottomInfo
import com.cj.common.view.cjtab.common.IJTabLayout
import com.xk.doutuan.mine.MineActivity

class MineTabSelectListener(val activity: MineActivity) : IJTabLayout.OnTabSelectedListener<JTabBottomInfo<*>> {

    override fun onTabSelectedChange(index: Int, prevInfo: JTabBottomInfo<*>?, nextInfo: JTabBottomInfo<*>) {
        (activity.binding as MineBinding).tabView.setCurrentPosition(index)
    }
}
