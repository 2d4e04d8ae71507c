/*
 * Shows one video page that plays only while the fragment is resumed. The controller is created
 * with the fragment and bound to a new CJVideoView in onCreateView. It loops without autoplay and
 * is freed in onDestroyView. onResume and onPause start and pause it, and a tap toggles it.
 */
package preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drareto.videoplayer.CJVideoView
import player.VideoPlayerController

/** One video of MediaActivity's pager: plays the "video" argument while the page is shown. */
class VideoPreviewFragment : Fragment() {
    val player = VideoPlayerController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val videoView = CJVideoView(inflater.context)
        player.bindView(inflater.context, videoView)
        // Autoplay is off, so playback follows onResume instead of the first READY, which may come
        // while the page is hidden.
        player.setAutoPlay(false)
        player.setLooping(true)
        player.setDataSource(arguments?.getString("video") ?: "", false)
        videoView.setOnClickListener { if (player.isPlaying()) player.pause() else player.play() }
        return videoView
    }

    override fun onResume() {
        super.onResume()
        player.play()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onDestroyView() {
        // The same controller is kept, so a later onCreateView rebuilds a fresh player through
        // bindView.
        player.release(true)
        super.onDestroyView()
    }
}
