/*
 * Glide target that shows a loaded cover bitmap. When zero was passed for either size, it sets the
 * ImageView height so the bitmap keeps its aspect ratio at the view's measured width.
 */
package app.hotvideo

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

internal class VideoCoverTarget(
    view: ImageView,
    private val viewWidth: Int,
    private val viewHeight: Int
) :
    ImageViewTarget<Bitmap>(view) {
    override fun setResource(resource: Bitmap?) {
        if (resource != null) {
            with(view as ImageView) {
                setImageBitmap(resource)
                if (viewWidth == 0 || viewHeight == 0) {
                    val params  = layoutParams
                    // The 0.2 factors cancel, so scale is measuredWidth / bitmap width; for
                    // example 360 / 720 = 0.5, and a 1280-high bitmap gets a height of 640.
                    val scale = (0.2 * measuredWidth) / (resource.width.toFloat() * 0.2)
                    params.height = (resource.height * scale).toInt()
                    layoutParams = params
                }
            }
        }
    }
}
