package app.core

import android.text.style.ClickableSpan
import android.view.View

object LinkSpans {
    /** A text span that hands its taps to a click listener. */
    class ClickSpan(private val listener: View.OnClickListener) : ClickableSpan() {
        override fun onClick(widget: View) = listener.onClick(widget)
    }
}
