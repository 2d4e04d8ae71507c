package guide

import android.graphics.Color
import android.view.View
import android.widget.TextView

/** Marks an editor tool button while its effect is in use: the label turns red, plain white otherwise. */
class GuideStep(val targetView: View) {
    fun show() {
        (targetView as? TextView)?.setTextColor(Color.parseColor("#F62056"))
    }

    fun hide() {
        (targetView as? TextView)?.setTextColor(Color.WHITE)
    }

    /** The tool's edit was kept. */
    fun markDone() = show()

    /** The tool's edit was dropped. */
    fun markSkipped() = hide()
}
