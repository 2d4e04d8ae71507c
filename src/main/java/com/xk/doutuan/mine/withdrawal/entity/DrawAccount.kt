/*
 * A mutable draw-account record whose four fields stay null until they are assigned.
 */
package com.xk.doutuan.mine.withdrawal.entity

import androidx.annotation.Keep

@Keep
class DrawAccount constructor() {
    var alipayAccount: String? = null
    var teamId: String? = null
    var id: String? = null
    var alipayName: String? = null

}
