/*
 * Creates a new ImageView for the given DramaHandleActivity on every call, with no further setup.
 */
package app.lannemex.click

import android.widget.ImageView
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity

class ImageViewFactory(private val context: DramaHandleActivity): () -> ImageView {
    override fun invoke(): ImageView = ImageView(context)
}
