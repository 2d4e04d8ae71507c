package binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.xk.doutuan.test.PicGestureView

/** Binding of layout activity_pic_gesture as PicGestureActivity builds it. */
class ActivityPicGestureBinding(
    private val rootView: ConstraintLayout,
    @JvmField val picGestureView: PicGestureView
) : ViewBinding {
    override fun getRoot() = rootView
}
