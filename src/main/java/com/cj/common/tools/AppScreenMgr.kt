package com.cj.common.tools

import android.content.Context

/** Screen size in pixels. */
class AppScreenMgr {
    companion object {
        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        @JvmStatic
        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    }
}
