package runnable

import com.zhpan.bannerview.BannerViewPager

/** Posted to the banner: shows the material's products (kind 11: the detail banner). */
class BannerDataRunnable<T>(val kind: Int, private val banner: BannerViewPager<T>, private val data: List<T>?) : Runnable {
    override fun run() {
        banner.refreshData(data ?: emptyList())
    }
}
