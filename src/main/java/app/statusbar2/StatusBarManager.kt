/*
 * Holds shared bar helpers behind the Holder singleton, created when Holder is first touched: a
 * navigation-bar detector chosen from system properties and a reflective handle on Fragment's
 * private mView field, both resolved lazily on first value access.
 */
package app.statusbar2

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.Fragment

import app.util.navbar.ForcedNavBarDetector
import app.util.navbar.GestureNavDetector
import app.util.navbar.MinNavBarDetector
import app.util.navbar.NavBarDetector2
import app.util.navbar.NoNavBarDetector

import util.CollectionUtils

class StatusBarManager {

    lateinit var context: Context


    val romProbe: Lazy<NavBarDetector2> = lazy {
        when {
            // Properties are checked in order and the first non-empty one decides; if none is set,
            // NoNavBarDetector is used.
            !TextUtils.isEmpty(CollectionUtils.getSystemProperty("ro.miui.ui.version.name")) -> ForcedNavBarDetector()
            !TextUtils.isEmpty(CollectionUtils.getSystemProperty("ro.build.version.emui")) -> MinNavBarDetector()
            !TextUtils.isEmpty(CollectionUtils.getSystemProperty("ro.vivo.os.version")) -> GestureNavDetector()
            else -> NoNavBarDetector()
        }
    }
    val mViewField = lazy {
        Fragment::class.java.getDeclaredField("mView").apply {
            isAccessible = true
        }
    }

    // 静态内部类实现单例
    object Holder {
        val INSTANCE = StatusBarManager()
    }
}
