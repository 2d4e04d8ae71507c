package transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Glide transformation rounding the given corners of a bitmap with radius px. */
class CornerTransform(private val radius: Int, private val cornerType: CornerType) : BitmapTransformation() {

    enum class CornerType { ALL, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = radius.toFloat()
        val t = cornerType
        fun on(vararg types: CornerType) = if (t == CornerType.ALL || t in types) r else 0f
        val tl = on(CornerType.TOP, CornerType.LEFT, CornerType.TOP_LEFT)
        val tr = on(CornerType.TOP, CornerType.RIGHT, CornerType.TOP_RIGHT)
        val br = on(CornerType.BOTTOM, CornerType.RIGHT, CornerType.BOTTOM_RIGHT)
        val bl = on(CornerType.BOTTOM, CornerType.LEFT, CornerType.BOTTOM_LEFT)
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transformation.CornerTransform$radius$cornerType".toByteArray())
    }

    override fun equals(other: Any?) = other is CornerTransform && other.radius == radius && other.cornerType == cornerType

    override fun hashCode() = radius * 31 + cornerType.hashCode()
}
