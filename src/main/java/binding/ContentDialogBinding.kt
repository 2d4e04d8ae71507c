/*
 * Holds the content dialog's root and four text views: a title, a content text, an action label
 * and a close label.
 */
package binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of res/layout/content_dialog.xml, built by its dialog's getViewBinding. */
class ContentDialogBinding(private val rootView: ConstraintLayout, val tvAction: TextView, val tvClose: TextView, val tvTitle: TextView, val tvContent: TextView) : ViewBinding {
    /**
     * Declared as View, which hides the ConstraintLayout type.
     */
    override fun getRoot(): View = rootView
}
