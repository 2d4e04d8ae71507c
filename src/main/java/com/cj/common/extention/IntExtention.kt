package com.cj.common.extention

import android.content.Context
import com.cj.common.lifecycle.CommonApplication

val Int.dp: Int
    get() {
        // Throws if read before CommonApplication sets applicationContext.
        var context: Context = CommonApplication.applicationContext!!
        val scale = context.resources.displayMetrics.density
        // Rounds to nearest: 3 at density 2.75 gives 8.
        return (toFloat() * scale + 0.5f).toInt()
    }

/** The same as [dp], called as a function. */
@JvmName("dpOf")
fun getDp(value: Int): Int = value.dp

/** The same as [dp], called as a function on the number. */
@JvmName("dpCall")
fun Int.getDp(): Int = dp
