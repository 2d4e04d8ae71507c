/*
 * Shared singleton callback that can be passed wherever a (String) -> Unit is expected.
 */
package com.xk.doutuan.home

import kotlin.jvm.internal.Lambda

// 忽略传入的字符串
object StringActionLambda : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(s: String) {}
}
