/*
 * Handles a failure by writing a fixed error-level log line, then opening the edit screen through
 * startEditActivity with the stored rules and rights flag.
 */
package com.xk.doutuan.goods

import com.cj.common.log.CJLog
import com.xk.doutuan.source.model.VideoClipRules

class GoodsDetailLogFailCallback(
    private val activity: GoodsDetailActivity,
    private val rules: VideoClipRules,
    val rights: Boolean
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        CJLog.e("aaa," + "11111")
        GoodsDetailActivity.startEditActivity(activity, rules, rights)
    }
}
