/*
 * A shared error callback that drops any throwable without logging or rethrowing it.
 */
package com.xk.doutuan.mill

internal object IgnoreThrowableAction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
