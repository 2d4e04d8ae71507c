/*
 * Accepts a nullable string result and does nothing with it.
 */
package com.xk.doutuan.goods

object PayNoOpStringCallback : Function1<String?, Unit> {
    override fun invoke(data: String?) {}
}
