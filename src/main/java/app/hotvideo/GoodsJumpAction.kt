/*
 * Opens goods for the current video. A single product routes straight to its detail page by id,
 * while a null list or any other count opens the activity's goods list instead.
 */
package app.hotvideo

import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.hotvideo.HotVideoActivity

/**
 * 只有一个商品时直接跳到商品详情页面，否则打开商品列表
 */
internal class GoodsJumpAction(private val activity: HotVideoActivity) : () -> Unit {
    override fun invoke() {
        // videoInfo must be set before invoking, or the !! throws.
        val list = activity.videoInfo!!.productList
        if (list != null && list.size == 1) {
            ARouter.getInstance().build("/app/goods_detail")
                .withString("id", activity.videoInfo!!.productList?.get(0)?.id)
                .navigation()
        } else {
            activity.openGoods()
        }
    }
}
