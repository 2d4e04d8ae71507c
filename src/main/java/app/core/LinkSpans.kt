package app.core

import android.text.style.ClickableSpan
import android.view.View

object LinkSpans {
    /** A text span that hands its taps to a click listener. */
    class ClickSpan(private val listener: View.OnClickListener) : ClickableSpan() {
        override fun onClick(widget: View) = listener.onClick(widget)
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isPhoneNumber(text: String): Boolean = text.length == 11 && text.startsWith("1") && text.all { it.isDigit() }

    /** An amount for the withdrawal screens: two decimals, cut not rounded ("12.345" -> "12.34"). */
    @JvmStatic
    fun formatAmount(amount: String): String = try {
        java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.DOWN).toPlainString()
    } catch (e: NumberFormatException) {
        amount
    }

    /** A duration in milliseconds as m:ss ("65000" -> "1:05"). */
    @JvmStatic
    fun formatDuration(durationMs: Int): String = "%d:%02d".format(durationMs / 60000, durationMs / 1000 % 60)
}
