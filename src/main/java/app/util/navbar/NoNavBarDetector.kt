/*
 * Never reports the setting as on, so hasNavigationBar always uses the display-size comparison.
 */
package app.util.navbar

import android.content.Context

class NoNavBarDetector : AbstractNavBarDetector() {
    override fun checkSystemSetting(context: Context): Boolean { return false }
}
