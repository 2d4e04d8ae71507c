/*
 * Reads navigationbar_is_min from Settings.Global and counts only positive values. When it is
 * positive, the inherited checkNavBarHeight makes hasNavigationBar return false.
 */
package app.util.navbar

import android.content.Context
import android.provider.Settings

/** 检测最小导航栏设置 */
class MinNavBarDetector : AbstractNavBarDetector() {
    override fun checkSystemSetting(context: Context): Boolean {
        return Settings.Global.getInt(
            context.contentResolver,
            "navigationbar_is_min",
            -1
        ) > 0
    }
}
