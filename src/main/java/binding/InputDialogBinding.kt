package binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binding of layout message_dialog as MessageDialog builds it (the views it keeps). */
class InputDialogBinding(
    private val rootView: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val tvAction: TextView,
    @JvmField val tvOk: TextView,
    @JvmField val tvMessage: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
