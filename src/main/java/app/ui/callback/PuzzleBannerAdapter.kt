/*
 * Fills each slide of the puzzle preview banner with the activity bitmap at that slide's position
 * and makes the slide clickable.
 */
package app.ui.callback

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.androidx.XBanner
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import dialog.prompt.ActionClickListener

/**
 * 拼图预览页 — Banner 适配器
 */
class PuzzleBannerAdapter(private val activity: PuzzlePreviewActivity) : XBanner.XBannerAdapter {

    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        val context = activity
        // The position indexes activity.bitmaps directly, so the list must hold an entry for every
        // slide. The view is cast to ImageView, and DiskCacheStrategy.NONE keeps these bitmaps out
        // of Glide's disk cache.
        Glide.with(context)
            .load(activity.bitmaps[position])
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(view as ImageView)
        view.setOnClickListener(ActionClickListener(1, activity))
    }
}
