/*
 * Keeps the tab bar in step with the pager and sets the app bar's expansion from the fragment's
 * per-page flags.
 */
package app.ui.appbar

import androidx.viewpager2.widget.ViewPager2
import binding.CircleDetailBinding

class PageChangeListener(val fragment: CircleDetailFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        (fragment.binding as CircleDetailBinding?)?.tabLayout?.select(position)
        (fragment.binding as CircleDetailBinding?)?.appBarLayout?.setExpanded(if(position == 0) fragment.firstPageAtTop else fragment.otherPageAtTop)
    }
}
