/*
 * Keeps a screen's title bar, message text and confirm text as fields, with their ConstraintLayout
 * root.
 */
package binding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJTitleBar

/** Binding of layout activity_save_failed as SaveFailedActivity builds it. */
class ActivitySaveFailedBinding(
    private val rootView: ConstraintLayout,
    @JvmField val tvConfirm: TextView,
    @JvmField val titleBar: CJTitleBar,
    @JvmField val tvMsg: TextView
) : ViewBinding {
    /**
     * Returns the root passed to the constructor.
     */
    override fun getRoot() = rootView
}
