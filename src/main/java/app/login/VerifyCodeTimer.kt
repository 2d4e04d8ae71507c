/*
 * Runs a 60-second countdown on a TextView, showing whole seconds and disabling the view until it
 * finishes. Detaching the view pauses the timer, and reattaching restarts it.
 */
package app.login

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

/** 60 s countdown on a get-code button; the button is not clickable while it runs. */
class VerifyCodeTimer(private val view: TextView) {

    private var running = false
    private var paused = false

    private val timer = object : CountDownTimer(60_000, 1_000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up so the label never reads 0s early: 59_400 ms shows (59_400 + 999) / 1000 =
            // 60s.
            view.text = "${(millisUntilFinished + 999) / 1000}s"
        }

        override fun onFinish() {
            running = false
            view.isClickable = true
            view.isEnabled = true
            view.isSelected = true
            view.text = "重新获取"
        }
    }

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // CountDownTimer.start() begins again from the full 60 s, so a paused countdown
                // does not resume where it stopped.
                if (paused) {
                    paused = false
                    timer.start()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Only a running countdown is paused; an idle or finished one is left alone.
                if (running) {
                    paused = true
                    timer.cancel()
                }
            }
        })
    }

    fun start() {
        view.isClickable = false
        view.isEnabled = false
        view.isSelected = false
        running = true
        paused = false
        timer.start()
    }
}
