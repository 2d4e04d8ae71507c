/*
 * After a successful exchange, reloads the product detail; the returned string is ignored.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity

/** 兑换成功 */
class IntegralExchangeSuccessHandler(private val activity: GoodsDetailActivity): Function1<String?, Unit> {
    override fun invoke(s: String?) {
        activity.loadProductDetail()
    }
}
