/*
 * On a request error, hides the loading state of the activity's pay dialog and ignores the error.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity

class DetailErrorHandler(private val activity: GoodsDetailActivity): Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        activity.payDialog.hideLoading()
    }
}
