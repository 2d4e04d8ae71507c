/*
 * Draws its drawable clipped to a rounded rectangle with an 8 dp corner radius, inset by the
 * padding. The image is painted through a BitmapShader scaled to cover the view. Drawables that
 * are not bitmaps are first drawn into a new ARGB_8888 bitmap on every draw.
 */
package com.xk.doutuan.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cj.common.extention.getDp

class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * When there is no drawable, nothing is drawn. super.onDraw is not called, so only the rounded
     * shape appears.
     */
    override fun onDraw(canvas: Canvas) {
        val drawable = drawable ?: return
        val bitmap = if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            // fall back to the view size when the drawable has no intrinsic size
            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else this.width
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else this.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val tempCanvas = Canvas(bitmap)
            drawable.setBounds(0, 0, tempCanvas.width, tempCanvas.height)
            drawable.draw(tempCanvas)
            bitmap
        }
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        var scale = 1.0f
        // The larger of the two ratios is used, so the bitmap covers the whole view and is cropped
        // from the top-left corner. For example, a 200x100 bitmap in a 100x100 view gives ratios
        // 0.5 and 1.0; the scale is 1.0, and the right half falls outside the view.
        if (bitmap.width != width || bitmap.height != height) {
            scale = 1f * width / bitmap.width
            val minScale = 1f * height / bitmap.height
            scale = Math.max(scale, minScale)
        }
        matrix.setScale(scale, scale)
        shader!!.setLocalMatrix(matrix)
        paint.shader = shader
        val rect = RectF(
            paddingLeft + 0f, paddingTop + 0f, width - paddingRight.toFloat(),
            height - paddingBottom.toFloat()
        )
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }

    /**
     * The property initializers run during construction, before any onDraw, and init runs after
     * them to turn on anti-aliasing.
     */
    private val cornerRadius = 8.getDp()
    private val matrix: Matrix = Matrix()
    private val paint: Paint = Paint()
    private var shader: BitmapShader? = null

    init {
        paint.isAntiAlias = true
    }
}
