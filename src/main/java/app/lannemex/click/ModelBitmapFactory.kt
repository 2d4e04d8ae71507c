/*
 * Decodes an icon bitmap chosen by the layout's model and passes it to ImageUtils.scaleBitmap with
 * 24.dp.
 */
package app.lannemex.click

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.core.ImageUtils
import com.cj.common.extention.dp
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.view.TransSVGALayout

class ModelBitmapFactory(private val context: DramaHandleActivity,private val layout: TransSVGALayout): () -> Bitmap {
    override fun invoke(): Bitmap {
        // The model is read on each call: 2 picks transparent_edit_mode_tou and any other value
        // picks swach_1, so a later model change affects the next bitmap.
        val bitmap = BitmapFactory.decodeResource(context.resources,if(layout.model == 2) R.drawable.transparent_edit_mode_tou else R.drawable.swach_1)
        return ImageUtils.scaleBitmap(24.dp, bitmap)
    }
}
