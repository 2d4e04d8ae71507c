/*
 * Reacts to a nullable string result by logging a fixed error-level line, then opening the edit
 * screen, with the data field supplying the rights argument.
 */
package com.xk.doutuan.goods

import com.cj.common.log.CJLog
import com.xk.doutuan.source.model.VideoClipRules

class GoodsDetailLogStringCallback(
    private val activity: GoodsDetailActivity,
    private val rules: VideoClipRules,
    val data:Boolean
) : Function1<String?, Unit> {
    override fun invoke(data1: String?) {
        CJLog.e("aaa," + "2222")
        GoodsDetailActivity.startEditActivity(activity, rules,data)
    }
}
