/*
 * On a string result, null or not, opens the edit screen via startEditActivity, with the data
 * field as the third argument.
 */
package com.xk.doutuan.goods

import com.xk.doutuan.source.model.VideoClipRules

class GoodsDetailStringCallback(
    private val activity: GoodsDetailActivity,
    private val rules: VideoClipRules,
    val data:Boolean
) : Function1<String?, Unit> {
    override fun invoke(data1: String?) {
        GoodsDetailActivity.startEditActivity(activity, rules,data)
    }
}
