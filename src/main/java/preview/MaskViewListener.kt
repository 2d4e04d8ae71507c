/*
 * Binds one gallery page, where the page's ImageItem path decides between an image loaded by Glide
 * and a video played by its own VideoPlayerController. Each video page's player is stored in
 * PlayerHolder.players by position for the page-change and tap listeners. The player of the page
 * at activity.initPosition also becomes activity.player.
 */
package preview

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.drareto.gallery.GalleryActivity
import com.drareto.videoplayer.CJVideoView
import com.stx.xhb.androidx.XBanner
import com.xk.doutuan.R
import player.VideoPlayerController

/** Fills a gallery page: a picture with Glide, a video with its own player. */
class MaskViewListener(private val activity: GalleryActivity) : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // The model must be a GalleryActivity.ImageItem and the view non-null; otherwise this
        // throws.
        val path = (model as GalleryActivity.ImageItem).path
        val image = view!!.findViewById<ImageView>(R.id.iv_gallery_image)
        val video = view.findViewById<CJVideoView>(R.id.gallery_video)
        if (GalleryActivity.isVideo(path)) {
            image.visibility = View.GONE
            video.visibility = View.VISIBLE
            val player = VideoPlayerController()
            player.bindView(activity, video)
            // Only the opening page plays by itself, and only when playImmediately is set. With
            // initPosition 2, page 2 starts and page 3 waits for a tap.
            player.setAutoPlay(activity.playImmediately && position == activity.initPosition)
            player.setDataSource(path, false)
            PlayerHolder.players[position] = player
            if (position == activity.initPosition) activity.player = player
        } else {
            video.visibility = View.GONE
            image.visibility = View.VISIBLE
            Glide.with(activity).load(path).into(image)
        }
    }
}
