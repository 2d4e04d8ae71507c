/*
 * Updates the banner's page indicator as pages change, showing the selected page as "n/total" with
 * total fixed when the listener is built; the scroll callbacks do nothing.
 */
package app.goods.detail

import androidx.viewpager.widget.ViewPager
import com.xk.doutuan.goods.GoodsDetailActivity

class BannerPageListener(private val activity: GoodsDetailActivity, private val total: Int): ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        // position is zero-based, so the first page shows "1/total".
        activity.binding.tvIndicator.text = "${position + 1}/$total"
    }

    override fun onPageScrollStateChanged(state: Int) { }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) { }

}
