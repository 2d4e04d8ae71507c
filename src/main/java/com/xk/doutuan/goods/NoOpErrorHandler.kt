/*
 * Error callback that accepts any Throwable and silently discards it.
 */
package com.xk.doutuan.goods

object NoOpErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) = Unit
    }
