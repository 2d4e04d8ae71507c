/*
 * On a failed points exchange, shows the pay result as failed; the error itself is not used.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity

/** 兑换失败 */
class IntegralExchangeErrorHandler(private val activity: GoodsDetailActivity): Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        activity.showPayResult(false)
    }
}
