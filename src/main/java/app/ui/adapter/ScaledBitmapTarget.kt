/*
 * Glide target that shows a downloaded role badge in fans_role_bg_iv, scaled to the shared
 * avatarHeight with its aspect ratio kept.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ScaledBitmapTarget(
    private val holder: BaseViewHolder,
    private val fansItem: FansItemProvider
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val iv = holder.getView<ImageView>(R.id.fans_role_bg_iv)

        // The height is taken from the first view that has been laid out. While the view still
        // reports 0, the bitmap is shown without resizing.
        if (fansItem.avatarHeight == 0) {
            fansItem.avatarHeight = iv.height
        }

        if (fansItem.avatarHeight != 0) {
            val params = iv.layoutParams
            params.height = fansItem.avatarHeight
            // The width keeps the aspect ratio: height 60 with a 200x100 bitmap gives 60 / 100 *
            // 200 = 120.
            val width = params.height * 1f / resource.height * resource.width
            params.width = width.toInt()
            iv.layoutParams = params
        }

        iv.setImageBitmap(resource)
    }
}
