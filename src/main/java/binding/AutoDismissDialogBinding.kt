package binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of res/layout/auto_dismiss_dialog.xml, built by its dialog's getViewBinding. */
class AutoDismissDialogBinding(val tvTitle: TextView, private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): View = rootView
}
