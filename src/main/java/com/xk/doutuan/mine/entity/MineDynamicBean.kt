/*
 * Holds an icon resource, a title and a target; dSrc defaults to 0.
 */
package com.xk.doutuan.mine.entity

import androidx.annotation.Keep

@Keep
class MineDynamicBean(
    var src: Int, var title: String, val target: String, val dSrc: Int = 0
)
