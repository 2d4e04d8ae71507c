/*
 * Accepts a nullable string result and does nothing with it.
 */
package com.xk.doutuan.goods

object DetailNoOpStringCallback : Function1<String?, Unit> {
    override fun invoke(data: String?) {}
}
