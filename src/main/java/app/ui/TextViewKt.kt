package app.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

fun TextView.grayOutTail() {
    val spannableString = SpannableString(this.text.toString())
    val color =  ForegroundColorSpan(Color.parseColor("#999999"))  // 从第5个字符起设置为灰色
    // Characters from index 4 on turn gray; text shorter than 4 characters stays as it is.
    spannableString.setSpan(color, minOf(4, this.text.length), this.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // 设置到TextView中
    this.text = spannableString
}
