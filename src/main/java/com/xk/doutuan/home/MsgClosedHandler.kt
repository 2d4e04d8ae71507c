package com.xk.doutuan.home

/** The server's answer to a closed notice: the bar is already hidden, nothing more to show. */
object MsgClosedHandler : (Any?) -> Unit {
    override fun invoke(result: Any?) {}
}
