/*
 * Creates a new, unstarted HandlerThread named LoadList on each call; the caller must start it.
 */
package com.xk.doutuan.mill

import android.os.HandlerThread

internal object LoadThreadFactory : () -> HandlerThread {
    override fun invoke(): HandlerThread = HandlerThread("LoadList")
}
