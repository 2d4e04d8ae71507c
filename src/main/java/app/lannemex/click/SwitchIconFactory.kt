/*
 * Decodes swach_1 and passes it to ImageUtils.scaleBitmap with 24.dp, returning the result as
 * Any?; unlike ModelBitmapFactory it ignores any model.
 */
package app.lannemex.click

import android.graphics.BitmapFactory
import app.core.ImageUtils
import com.cj.common.extention.dp
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity

class SwitchIconFactory(private val context: DramaHandleActivity): () -> Any? {
    override fun invoke(): Any? {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.swach_1)
        return ImageUtils.scaleBitmap(24.dp, bitmap)
    }
}
