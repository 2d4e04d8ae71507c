/*
 * Keeps a dialog's title, content, action and two close views as fields, found once, with the
 * ConstraintLayout they sit in as root.
 */
package binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of res/layout/action_dialog.xml, built by its dialog's getViewBinding. */
class ActionDialogBinding(private val rootView: ConstraintLayout, val tvAction: TextView, val tvClose: TextView, val ivClose: ImageView, val tvTitle: TextView, val tvContent: TextView) : ViewBinding {
    override fun getRoot(): View = rootView
}
