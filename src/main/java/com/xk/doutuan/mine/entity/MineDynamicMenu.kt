/*
 * Same shape as MineDynamicBean, but its fourth field is visible, which defaults to 0.
 */
package com.xk.doutuan.mine.entity

import androidx.annotation.Keep

@Keep
class MineDynamicMenu(
    var src: Int, var title: String, val target: String, val visible: Int = 0
)
