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
    val totalTime: TextView,
    val closeButton: ImageView,
    val playButton: ImageView,
    val nextButton: ImageView,
    val currentTime: TextView,
    val seekBar: SeekBar,
    val videoView: CJVideoView
) : ViewBinding {
    override fun getRoot() = rootView
}
