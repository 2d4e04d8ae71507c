package app.ui.appbar

import com.cj.common.view.cjtab.common.IJTabLayout
import com.cj.common.view.cjtab.top.JTabTopInfo
import binding.CircleDetailBinding

class TabSelectedListener(val fragment: CircleDetailFragment) : IJTabLayout.OnTabSelectedListener {


    override fun onTabSelectedChange(
        position: Int,
        prevInfo: Any?,
        nextInfo: Any
    ) {
        // Only position drives the pager; the casts just require JTabTopInfo and throw for any
        // other tab info type.
        prevInfo as JTabTopInfo?
        nextInfo as JTabTopInfo

        (fragment.binding as CircleDetailBinding?)?.viewPager?.setCurrentItem(
            position,
        )
    }
}
