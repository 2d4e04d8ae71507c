/*
 * Detects the navigation bar on devices that expose force_fsg_nav_bar. When that setting is on, it
 * also requires the screen to be tall relative to the bar height.
 */
package app.util.navbar

import android.content.Context
import android.graphics.Point
import android.provider.Settings
import android.view.WindowManager

/**
 * 检测 force_fsg_nav_bar 设置
 */
class ForcedNavBarDetector : AbstractNavBarDetector() {
    /**
     * A missing key yields the default -1, so only a positive stored value counts as enabled.
     */
    override fun checkSystemSetting(context: Context): Boolean {
        return Settings.Global.getInt(
            context.contentResolver,
            "force_fsg_nav_bar",
            -1
        ) > 0
    }

    /**
     * Integer division is used: a 2340 px screen with a 63 px bar gives 37, above 30, so true;
     * 1920 px with 72 px gives 26, so false. A zero bar height returns false before dividing.
     */
    override fun checkNavBarHeight(context: Context): Boolean {
        val resources = context.resources
        val barHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"))

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val realSize = Point()
        wm.defaultDisplay.getRealSize(realSize)

        // 屏幕真实高度超过导航栏高度的 30 倍时成立
        return barHeight > 0 && realSize.y / barHeight > 30
    }
}
