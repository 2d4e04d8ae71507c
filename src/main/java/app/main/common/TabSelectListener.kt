/*
 * Keeps the fragment pager in step with the bottom bar. When a tab is selected, the pager moves to
 * the same index. Only the position is used, because the bar and the pager share one tab list.
 */
package app.main.common

import binding.MainActivityBinding
import com.cj.common.view.cjtab.bottom.JTabBottomInfo
import com.cj.common.view.cjtab.common.IJTabLayout
import com.xk.doutuan.main.MainActivity

class TabSelectListener(private val activity: MainActivity) :
    IJTabLayout.OnTabSelectedListener<JTabBottomInfo<*>> {
    override fun onTabSelectedChange(
        position: Int,
        prevInfo: JTabBottomInfo<*>?,
        nextInfo: JTabBottomInfo<*>
    ) {
        val binding = activity.binding as MainActivityBinding
        binding.fragmentTabView.setCurrentPosition(position)
    }
}
