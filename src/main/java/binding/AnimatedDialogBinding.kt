/*
 * Holds the loading dialog's root and the three views it fills: a loading image, a message text
 * and a title text.
 */
package binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of res/layout/animated_dialog.xml, built by its dialog's getViewBinding. */
class AnimatedDialogBinding(private val rootView: ConstraintLayout, val ivLoading: ImageView, val tvMessage: TextView, val tvTitle: TextView) : ViewBinding {
    /**
     * Declared as View, so callers don't see the ConstraintLayout type.
     */
    override fun getRoot(): View = rootView
}
