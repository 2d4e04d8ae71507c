/*
 * Keeps the media activity's page counter text in step with the pager.
 */
package app.ui.callback

import androidx.viewpager2.widget.ViewPager2
import com.xk.doutuan.source.activity.MediaActivity

/**
 * 媒体页面指示器回调
 *
 * 监听 ViewPager 页面切换，更新页码文本。
 */
class MediaPageIndicator(private val activity: MediaActivity) :
    ViewPager2.OnPageChangeCallback() {
    /**
     * Positions start at zero, so the shown page is shifted by one: position 0 of 5 items shows "1
     * / 5".
     */
    override fun onPageSelected(position: Int) {
        activity.binding.tvIndicator.text = "${position + 1} / ${activity.mediaList.size}"
    }

}
