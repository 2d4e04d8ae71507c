/*
 * On any Throwable, opens the edit screen via GoodsDetailActivity.startEditActivity with the
 * stored rules and rights flag.
 */
package com.xk.doutuan.goods

import com.xk.doutuan.source.model.VideoClipRules

class GoodsDetailFailCallback(
    private val activity: GoodsDetailActivity,
    private val rules: VideoClipRules,
    val rights: Boolean
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        GoodsDetailActivity.startEditActivity(activity, rules,rights)
    }
}
