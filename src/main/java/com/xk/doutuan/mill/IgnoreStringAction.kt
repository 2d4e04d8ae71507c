/*
 * A shared string callback that accepts any value, including null, and does nothing.
 */
package com.xk.doutuan.mill

internal object IgnoreStringAction : Function1<String?, Unit> {
    override operator fun invoke(value: String?) {
    }
}
