/*
 * Keeps the code manager screen's view pager in step with its tab bar by moving the pager to the
 * selected tab index.
 */
package codemanager

import com.cj.common.view.cjtab.common.IJTabLayout
import com.cj.common.view.cjtab.top.JTabTopInfo
import binding.ActivityCodeManagerBinding
import com.xk.doutuan.codemanager.CodeManagerActivity

class CodeManagerTabListener : IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>> {
    private val activity: CodeManagerActivity

    constructor(activity: CodeManagerActivity) {
        this.activity = activity
    }

    override fun onTabSelectedChange(
        index: Int,
        prevInfo: JTabTopInfo<*>?,
        nextInfo: JTabTopInfo<*>
    ) {
        // The activity's binding is cast here, so it must be an ActivityCodeManagerBinding
        // whenever a tab is selected.
        val binding = activity.binding as ActivityCodeManagerBinding
        binding.viewPager.setCurrentItem(index)
    }
}
