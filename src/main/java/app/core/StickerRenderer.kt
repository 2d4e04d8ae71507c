package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.xk.doutuan.source.model.StickerAndFont
import font.FontLoader

/** Draws a text sticker (its text, font and "text,background" colours) into a bitmap for a GL layer. */
object StickerRenderer {
    /** canvasWidth is the output frame's width; textSize is in frame units per 360 px of it. */
    @JvmStatic
    fun renderStickerText(context: Context, sticker: StickerAndFont, canvasWidth: Int, textSize: Float): Bitmap {
        val colors = sticker.colorRgb?.split(",").orEmpty()
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        paint.typeface = FontLoader.getTypeface(context, sticker.fontType ?: 5)
        paint.textSize = textSize * canvasWidth / 360f
        paint.color = parse(colors.getOrNull(0), Color.WHITE)
        val text = sticker.context.orEmpty()
        val width = ((sticker.border.right - sticker.border.left) * canvasWidth).toInt().coerceAtLeast(1)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()
        val bitmap = Bitmap.createBitmap(width, layout.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(parse(colors.getOrNull(1) ?: sticker.colorBackgroundRgb, Color.TRANSPARENT))
        layout.draw(canvas)
        return bitmap
    }

    private fun parse(color: String?, default: Int): Int =
        if (color.isNullOrBlank()) default else runCatching { Color.parseColor(color.trim()) }.getOrDefault(default)
}
