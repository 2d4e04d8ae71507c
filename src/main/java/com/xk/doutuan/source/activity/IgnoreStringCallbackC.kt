/*
 * Callback object that accepts any string or null and does nothing.
 */
package com.xk.doutuan.source.activity

object IgnoreStringCallbackC : (String?)->Unit{
    override fun invoke(p1: String?) {

    }
}
