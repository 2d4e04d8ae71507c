package app.shoporder2

import android.util.TypedValue
import android.widget.TextView
import com.cj.common.extention.dp

/** Shrinks the text size until the text fits [maxlines] lines of [maxWidth] dp (not below 8dp). */
fun TextView.autoAdjustTextSize(maxlines: Int, maxWidth: Int) {
    maxLines = maxlines
    val limit = maxWidth.dp * maxlines
    var size = textSize
    while (size > 8.dp && paint.measureText(text.toString()) > limit) {
        size -= 1f
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
