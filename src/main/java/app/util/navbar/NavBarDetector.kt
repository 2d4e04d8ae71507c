/*
 * Decides whether a navigation bar is present. A subclass-specific system setting is checked
 * first, and when it is on, the answer comes only from checkNavBarHeight. Otherwise the real
 * display size is compared with the usable size.
 */
package app.util.navbar

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

abstract class AbstractNavBarDetector : NavBarDetector {

    /**
     * Final, so every subclass keeps this order and customizes only the two hooks.
     */
    final override fun hasNavigationBar(context: Context): Boolean {
        // 首先检测系统设置
        if (checkSystemSetting(context)) {
            return checkNavBarHeight(context) // 同时检查导航栏高度
        }

        // 否则比较屏幕真实尺寸与可用显示尺寸
        @Suppress("DEPRECATION")
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        d.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        d.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        // A bar takes space from the usable area. For example, real 1080x2340 against usable
        // 1080x2214 leaves 126 px and returns true; equal sizes return false.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0
    }

    /**
     * 从系统设置中检测导航栏相关设置是否开启
     */
    abstract fun checkSystemSetting(context: Context): Boolean

    /**
     * 系统设置开启时的导航栏高度检查，默认返回 false
     */
    open fun checkNavBarHeight(context: Context): Boolean = false
}
