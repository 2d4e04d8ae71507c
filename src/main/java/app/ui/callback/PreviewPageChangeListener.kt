/*
 * Keeps the page indicator in sync with the pager; only selection changes matter.
 */
package app.ui.callback

import androidx.viewpager.widget.ViewPager
import com.xk.doutuan.source.activity.PuzzlePreviewActivity

/**
 * 预览页面变化监听器.
 */
internal class PreviewPageChangeListener(
    private val activity: PuzzlePreviewActivity
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        // 不需要处理滚动过程中的回调
    }

    override fun onPageScrollStateChanged(state: Int) {
        // 不需要处理页面滚动状态的变化
    }

    override fun onPageSelected(position: Int) {
        // Position is zero-based: page 0 of 5 bitmaps shows 1/5.
        activity.binding.pageIndicator.text = "${position + 1}/${activity.bitmaps.size}"
    }
}
