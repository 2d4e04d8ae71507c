/*
 * Holds the prompt dialog's views: a close image and three texts for title, content and action.
 * The root comes last in the constructor.
 */
package binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of res/layout/prompt_dialog.xml, built by its dialog's getViewBinding. */
class PromptDialogBinding(val ivClose: ImageView, val tvAction: TextView, val tvTitle: TextView, val tvContent: TextView, private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * Declared as View.
     */
    override fun getRoot(): View = rootView
}
