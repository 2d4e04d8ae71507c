/*
 * Shows a centred yes/no dialog with the given content text, sized to 70 percent of the display
 * width. When a listener is supplied, the cancel and confirm labels get click handlers built from
 * this dialog; without one, the labels have no handlers. All of onCreate's setup sits in one try
 * block, so any failure leaves a partly built dialog and reports nothing.
 */
package com.xk.doutuan.search.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.sdk.open.aweme.R
import listener.NavigationClickListener
import listener.SigningClickListener

class ConfirmDialog(
    context: Context,
    private val content: String?,
    @JvmField val listener: ConfirmDialogListener?
) : AppCompatDialog(context, 0) {
    /**
     * Both flags are constants set to true, so the dialog keeps its default cancel behaviour and
     * the cancel label stays visible.
     */
    private val cancelable = true
    private val showCancel = true

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.dialog_confirm)
            if (window != null) {
                window.let {
                    it!!.setGravity(Gravity.CENTER)
                    val display = it.windowManager.defaultDisplay
                    val lp = it.attributes
                    // Width is 7/10 of the display width in integer math, so a 1080 px display
                    // gives 756 px.
                    lp.width = display.width * 7 / 10
                    it.attributes = lp
                    it.setBackgroundDrawableResource(R.drawable.white)
                }
            }
            val tv_content: AppCompatTextView? = findViewById(R.id.tv_content)
            val tv_cancel: AppCompatTextView? = findViewById(R.id.tv_cancel)
            val tv_confirm: AppCompatTextView? = findViewById(R.id.tv_confirm)
            // These !! calls throw if the layout lacks the ids, and the catch below swallows that.
            tv_content!!.text = content
            tv_cancel!!.text = "否"
            tv_confirm!!.text = "是"
            listener?.apply {
                // The handlers are given the dialog itself; listener is a @JvmField, so it can be
                // read from the dialog as a plain field.
                tv_cancel.setOnClickListener(SigningClickListener(0, this@ConfirmDialog))
                tv_confirm.setOnClickListener(NavigationClickListener(0, this@ConfirmDialog))
            }

            if (!cancelable) {
                setCancelable(false)
                if (!showCancel) {
                    tv_cancel.visibility = View.GONE
                }
            }
        } catch (ignored: Exception) {
        }
    }

    interface ConfirmDialogListener {
        fun onCancel()

        fun onConfirm()
    }

}
