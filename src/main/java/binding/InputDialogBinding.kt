package binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binding of layout message_dialog as MessageDialog builds it (the views it keeps). */
class InputDialogBinding(
    private val rootView: LinearLayout,
    val ivClose: ImageView,
    val tvAction: TextView,
    val tvOk: TextView,
    val tvMessage: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
