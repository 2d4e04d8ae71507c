/*
 * Drives the pager from tab selection, the reverse of PageChangeListener, which selects tabs from
 * pages.
 */
package app.ui.appbar

import com.cj.common.view.cjtab.common.IJTabLayout
import com.cj.common.view.cjtab.top.JTabTopInfo
import binding.CircleDetailBinding

class TabSelectedListener(val fragment: CircleDetailFragment) : IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>> {


    /**
     * setCurrentItem with one argument scrolls smoothly to the page.
     */
    override fun onTabSelectedChange(
        position: Int,
        prevInfo: JTabTopInfo<*>?,
        nextInfo: JTabTopInfo<*>
    ) {
        // Only position drives the pager.

        (fragment.binding as CircleDetailBinding?)?.viewPager?.setCurrentItem(
            position,
        )
    }
}
