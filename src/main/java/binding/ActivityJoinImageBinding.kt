package binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJTitleBar

/** Binding of layout activity_join_image as JoinImageActivity builds it. */
class ActivityJoinImageBinding(
    private val rootView: ConstraintLayout,
    @JvmField val titleBar: CJTitleBar
) : ViewBinding {
    override fun getRoot() = rootView
}
