package app.lannemex.click

import android.content.Context
import android.graphics.BitmapFactory
import app.core.ImageUtils
import com.cj.common.extention.dp
import com.xk.doutuan.R

/**
 * Icon bitmap scaled to 24dp.
 */
fun DramaSmallIconProvider(context: Context) = {
    val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.dramamaster__ic_heat)
    ImageUtils.scale(24.dp, bitmap)
}
