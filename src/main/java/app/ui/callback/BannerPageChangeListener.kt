/*
 * Runs a looping product banner. When the pager lands on its last product page, it waits five
 * seconds in the activity's lifecycle scope, then restarts the pager's loop and jumps back to the
 * first page.
 */
package app.ui.callback

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.model.MaterialDetailInfo
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 轮播页签切换监听器（循环播放）：滑到最后一页后延时自动重置到第一页。
 * @param info 商品详情
 * @param activity 上下文
 * @param pager 轮播控件
 */
class BannerPageChangeListener(
    private val info: MaterialDetailInfo,
    private val activity: SourceDetailActivity,
    private val pager: BannerViewPager<*>,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(i: Int) {
        with(info){
            // Only the last index schedules the reset, and productList must be non-null here. For
            // example, with 4 products, selecting page 3 triggers it.
            if (i == info.productList!!.size - 1) {
                activity.lifecycleScope.launch {
                    delay(5000)
                    with(pager){
                        stopLoop()
                        startLoop()
                        currentItem = 0
                    }
                }
            }
        }
    }
}
