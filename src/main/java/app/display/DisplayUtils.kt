package app.display

import android.content.res.Resources
import android.util.Size

/** The device screen in pixels. */
object DisplayUtils {
    @JvmStatic
    fun screen(): Size = Resources.getSystem().displayMetrics.let { Size(it.widthPixels, it.heightPixels) }
}
