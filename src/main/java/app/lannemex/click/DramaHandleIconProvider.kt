package app.lannemex.click

import android.graphics.BitmapFactory
import app.core.ImageUtils
import com.cj.common.extention.dp
import com.xk.doutuan.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity

/**
 * Drama handler icon.
 */
fun DramaHandleIconProvider(activity: DramaHandleActivity) = {
    val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.dramamaster__ic_heat)
    ImageUtils.scale(24.dp, bitmap)
}
