package app.lannemex.click

import android.content.Context
import android.graphics.BitmapFactory
import app.core.ImageUtils
import com.cj.common.extention.dp
import com.xk.doutuan.R

/**
 * Icon bitmap scaled to 34dp.
 */
fun LargeIconProvider(context: Context) = {
    val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.mine_ic_jkd)
    ImageUtils.scale(34.dp, bitmap)
}
