/*
 * Builds a plain confirm dialog in code: the message sits above a right-aligned row with a cancel
 * and a confirm button. Cancel dismisses the dialog and then calls listener.onCancel. Confirm is
 * handed to ClickDispatcher with kind 19 and this dialog, so that class decides what confirming
 * does.
 */
package popup

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.click2.ClickDispatcher

/** Asks the user to confirm [message]; the answer goes to [listener]. */
class ConfirmPopup(context: Context, message: String, val listener: OnActionListener?) : Dialog(context) {

    interface OnActionListener {
        fun onCancel()
        fun onConfirm()
    }

    init {
        // Converts 16 dp to pixels; at density 3 this is 48 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(context).apply {
            gravity = Gravity.END
            addView(Button(context).apply {
                text = "取消"
                setOnClickListener {
                    // The dialog is closed before the listener runs, so onCancel may open another
                    // one.
                    dismiss()
                    listener?.onCancel()
                }
            })
            addView(Button(context).apply {
                text = "确定"
                setOnClickListener(ClickDispatcher(19, this@ConfirmPopup))
            })
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = message })
            addView(buttons)
        })
    }
}
