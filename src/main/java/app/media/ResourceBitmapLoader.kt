/*
 * Decodes a drawable resource into a Bitmap. It first reads the density recorded for that resource
 * and uses it as the target density, so the decoded bitmap keeps the resource's own pixel size
 * instead of being scaled to the screen density.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import com.xk.doutuan.App
import com.xk.doutuan.R

class ResourceBitmapLoader() {

    val resourceIds = listOf(
        R.drawable.icon_mp_defeat, R.drawable.coin03, R.drawable.icon_exp, R.drawable.bi03,
        R.drawable.yibao01, R.drawable.icon_scatter_5, R.drawable.effect1, R.drawable.qabster_animation_rock,
        R.drawable.yb01
    )



        /**
         * 根据外部R常量值加载图片Bitmap
         * @param resourceId App端的R常量值（R.drawable.xxx）
         * @return 对应的Bitmap
         */
        fun loadBitmap(resourceId: Int): Bitmap {
            val value = TypedValue()
            val context = App.appContext
            // Opening the raw resource only serves to fill value with the resource's density,
            // which is why the stream is closed right away.
            context.resources.openRawResource(resourceId, value).close()

            // 根据密度配置加载Bitmap
            val options = BitmapFactory.Options().apply {
                inTargetDensity = value.density
            }
            val bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options)
            return bitmap
        }



}
