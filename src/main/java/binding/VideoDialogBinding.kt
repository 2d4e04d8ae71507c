/*
 * Holds the views of the video dialog, whose root is a CardView: a CJVideoView, play, next and
 * close buttons, a SeekBar, and current and total time texts.
 */
package binding

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.drareto.videoplayer.CJVideoView

/** Binding of layout video_dialog as VideoDialog builds it. */
class VideoDialogBinding(
    private val rootView: CardView,
    @JvmField val totalTime: TextView,
    @JvmField val closeButton: ImageView,
    @JvmField val playButton: ImageView,
    @JvmField val nextButton: ImageView,
    @JvmField val currentTime: TextView,
    @JvmField val seekBar: SeekBar,
    @JvmField val videoView: CJVideoView
) : ViewBinding {
    /**
     * Inferred as CardView.
     */
    override fun getRoot() = rootView
}
