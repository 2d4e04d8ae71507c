/*
 * Carries used and allowed change counts plus an Int fee flag.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

@Keep
class ChangeInfo(
    //已换机次数
    val timesAllready: Int,
    //当前允许换机次数
    val timsLimit: Int,
    //换机是否需要手续费
    val payFlag: Int
) {
}
