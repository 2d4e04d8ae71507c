/*
 * Treats a positive Settings.Secure navigation_gesture_on value as the setting being on. Since
 * checkNavBarHeight is not overridden, that case reports no navigation bar.
 */
package app.util.navbar

import android.content.Context
import android.provider.Settings

class GestureNavDetector : AbstractNavBarDetector() {
    override fun checkSystemSetting(context: Context): Boolean {
        return Settings.Secure.getInt(
            context.contentResolver,
            "navigation_gesture_on",
            -1
        ) > 0
    }
}
