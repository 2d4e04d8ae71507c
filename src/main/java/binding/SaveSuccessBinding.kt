package binding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJTitleBar
import com.drareto.videoplayer.CJVideoView
import com.xk.doutuan.R

/** Binding of layout save_success as SaveSuccessActivity builds it; progressLayout is the end-of-play panel. */
class SaveSuccessBinding(
    private val rootView: ConstraintLayout,
    @JvmField val actionImage: ImageView,
    @JvmField val titleBar: CJTitleBar,
    @JvmField val videoView: CJVideoView
) : ViewBinding {
    val progressLayout: View get() = rootView.findViewById(R.id.coordinator)

    override fun getRoot() = rootView
}
