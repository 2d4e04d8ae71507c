package app.util.navbar

import android.content.Context

/**
 * AbstractNavBarDetector fixes the detection order; subclasses supply only the checks.
 */
interface NavBarDetector {

    /**
     * Whether the current device has a navigation bar or not.
     */
    fun hasNavigationBar(context: Context): Boolean
}
