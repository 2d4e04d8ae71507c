/*
 * Holds the image dialog's root with only two child views: a close icon and an action text.
 */
package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout image_dialog as ImageActionDialog builds it. */
class ImageDialogBinding(
    private val rootView: ConstraintLayout,
    @JvmField val closeIcon: ImageView,
    @JvmField val actionText: TextView
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout.
     */
    override fun getRoot() = rootView
}
