/*
 * Holds the views of the video preview screen: a CJVideoView and its container, a play icon, a
 * SeekBar with current and total time texts, a title bar, a back button, and copy, action and
 * describe texts.
 */
package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.drareto.videoplayer.CJVideoView
import com.xk.doutuan.R

/** Binding of layout video_preview as VideoPreviewActivity builds it; describeLayout is looked up. */
class VideoPreviewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val copyButton: TextView,
    @JvmField val totalTime: TextView,
    @JvmField val ivBack: ImageView,
    @JvmField val titleBar: RelativeLayout,
    @JvmField val playIcon: FrameLayout,
    @JvmField val seekBar: SeekBar,
    @JvmField val tvAction: TextView,
    @JvmField val currentTime: TextView,
    @JvmField val describeText: TextView,
    tvSaveTip: TextView,
    @JvmField val videoContainer: FrameLayout,
    @JvmField val videoView: CJVideoView
) : ViewBinding {
    /**
     * The value is not cached, so each read searches the root's tree for rl_content again. Because
     * the type is non-null View, a missing id makes the read throw.
     */
    val describeLayout: View get() = rootView.findViewById(R.id.rl_content)

    /**
     * Inferred as ConstraintLayout.
     */
    override fun getRoot() = rootView
}
