/*
 * When invoked with a Throwable, calls GoodsDetailActivity.startEditActivity using the held
 * activity, rules and rights values.
 */
package com.xk.doutuan.goods

import com.xk.doutuan.source.model.VideoClipRules

class GoodsDetailFailCallbackB(
    private val activity: GoodsDetailActivity,
    private val rules: VideoClipRules,
    val rights: Boolean
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        GoodsDetailActivity.startEditActivity(activity, rules,rights)
    }
}
