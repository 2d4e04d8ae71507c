/*
 * When invoked with any nullable string, calls GoodsDetailActivity.startEditActivity with the held
 * activity, rules and data flag.
 */
package com.xk.doutuan.goods

import com.xk.doutuan.source.model.VideoClipRules

class GoodsDetailStringCallbackB(
    private val activity: GoodsDetailActivity,
    private val rules: VideoClipRules,
    val data:Boolean
) : Function1<String?, Unit> {
    override fun invoke(data1: String?) {
        GoodsDetailActivity.startEditActivity(activity, rules,data)
    }
}
