package binding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJTitleBar

/** Binding of layout activity_save_failed as SaveFailedActivity builds it. */
class ActivitySaveFailedBinding(
    private val rootView: ConstraintLayout,
    val tvConfirm: TextView,
    val titleBar: CJTitleBar,
    val tvMsg: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
