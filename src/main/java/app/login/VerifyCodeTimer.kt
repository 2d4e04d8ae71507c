package app.login

import android.os.CountDownTimer
import android.widget.TextView

/** 60 s countdown on a get-code button; the button is not clickable while it runs. */
class VerifyCodeTimer(private val view: TextView) {

    private val timer = object : CountDownTimer(60_000, 1_000) {
        override fun onTick(millisUntilFinished: Long) {
            view.text = "${(millisUntilFinished + 999) / 1000}s"
        }

        override fun onFinish() {
            view.isClickable = true
            view.isEnabled = true
            view.isSelected = true
            view.text = "重新获取"
        }
    }

    fun start() {
        view.isClickable = false
        view.isEnabled = false
        view.isSelected = false
        timer.start()
    }
}
