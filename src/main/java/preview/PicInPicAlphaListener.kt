package preview

import androidx.viewpager.widget.ViewPager
import com.drareto.gallery.GalleryActivity

/** Page changes of the gallery: pauses the last video, updates the counter and tabs. */
class PicInPicAlphaListener(private val activity: GalleryActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        activity.player?.pause()
        activity.initPosition = position
        activity.player = PlayerHolder.players[position]
        activity.refreshUi(false)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
