package preview

import android.view.View
import com.drareto.gallery.GalleryActivity
import com.stx.xhb.androidx.XBanner

/** A tap on a gallery page plays or pauses its video; a tap on a picture closes the gallery. */
class PicInPicDragListener(private val activity: GalleryActivity) : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        val player = PlayerHolder.players[position]
        if (player == null) activity.finish()
        else if (player.isPlaying()) player.pause() else player.play()
    }
}
