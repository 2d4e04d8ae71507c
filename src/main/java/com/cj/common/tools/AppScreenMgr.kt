/*
 * Reads display sizes in pixels, from the context's resources or, for the real height, from the
 * window manager's default display.
 */
package com.cj.common.tools

import android.content.Context

/** Screen size in pixels. */
class AppScreenMgr {
    companion object {
        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        @JvmStatic
        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        /** Full display height, bars included. */
        @JvmStatic
        fun getRealScreenHeight(context: Context): Int {
            // getRealMetrics fills this with the whole display, so the result can exceed
            // getScreenHeight, whose resource metrics may leave out system bars.
            val metrics = android.util.DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay.getRealMetrics(metrics)
            return metrics.heightPixels
        }
    }
}
