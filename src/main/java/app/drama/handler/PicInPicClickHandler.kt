/*
 * Handles taps on the picture-in-picture button. With no pending path it opens the video picker
 * for a result. Otherwise it shows the music dialog, makes the overlay draggable and switches the
 * editor to the pic_in_pic edit view.
 */
package app.drama.handler

import android.content.Intent
import android.view.View
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.view.PicInPicView
import com.xk.doutuan.mill.VideoPickerAc

class PicInPicClickHandler(private val activity: DramaHandleActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (activity.pendingPath.isEmpty()) {
            val intent = Intent(activity, VideoPickerAc::class.java)
            intent.putExtra("max_time", 300)
            intent.putExtra("min_time", 6)
            intent.putExtra("media_type", 3)
            // The picked clip comes back to the activity under request code 1112.
            activity.startActivityForResult(intent, 1112)
        } else {
            activity.musicDialogLazy.value.show()
            val picInPicView: PicInPicView = activity.picInPicView
            picInPicView.draggable = true
            picInPicView.invalidate()
            // State is reset and old effect views are removed before the new edit view is added.
            activity.resetState()
            activity.removeAllEffectViews()
            activity.addEditView("pic_in_pic")
        }
    }
}
