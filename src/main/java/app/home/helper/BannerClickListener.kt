/*
 * Reacts to banner taps. It acts only for a logged-in user and only for items whose eventType is
 * 1, routing to the normal web page with eventContent as the url and is_school set to false.
 */
package app.home.helper

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.stx.xhb.androidx.XBanner
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.BannerInfo

internal class BannerClickListener(
    private val activity: HomeActivity
) :
    XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner, o: Any?, view: View, position: Int) {
        if (activity.checkLogin()) {
            // The item model is cast to BannerInfo, so any other model type throws here.
            val bannerInfo = o as BannerInfo
            if (bannerInfo.eventType == 1) {
                ARouter.getInstance().build("/app/normalWeb")
                    .withString("url", bannerInfo.eventContent).withBoolean("is_school", false)
                    .navigation()
            }
        }
    }
}
