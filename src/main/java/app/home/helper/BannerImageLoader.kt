/*
 * Fills each banner slot by casting the model to BannerInfo and loading its img into the slot's
 * ImageView, scaled with center crop.
 */
package app.home.helper

import android.view.View
import android.widget.ImageView
import com.cj.common.extention.load
import com.cj.common.tools.AppScreenMgr
import com.stx.xhb.androidx.XBanner
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.BannerInfo

internal class BannerImageLoader(
    private val activity: HomeActivity
) : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
        val bannerInfo = model as BannerInfo
        (view as ImageView).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Appends an x-oss-process resize query sized to the screen width. On a 1080 px wide
            // screen the URL ends in ?x-oss-process=image/resize,w_1080,m_lfit.
            load(
                "${bannerInfo.img}?x-oss-process=image/resize,w_${
                    AppScreenMgr.getScreenWidth(
                        activity
                    )
                },m_lfit"
            )
        }
    }
}
