/*
 * Wraps a PopupWindow whose settings are collected by the nested builder and read when create()
 * calls build(). The builder writes the private fields of the instance it made, and build()
 * creates the PopupWindow from them. showAsDropDown can dim the host activity, and the dismiss
 * listener set in build() restores it before calling the caller's listener. create() must run
 * before showAsDropDown or dismiss.
 */
package com.cj.common.popwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A PopupWindow around one view, set up through [PopupWindowBuilder]. */
class CJBasePopWindow private constructor(private val context: Context) {
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private var contentView: View? = null
    private var backgroundDark = false
    private var outsideTouchableDismiss = true
    private var onDismissListener: PopupWindow.OnDismissListener? = null
    /**
     * Set only by build(), so calling showAsDropDown or dismiss before the builder's create()
     * throws because this lateinit property is unset.
     */
    private lateinit var popupWindow: PopupWindow

    private fun build(): CJBasePopWindow {
        // Width, height, contentView and outsideTouchableDismiss are read only here. Later builder
        // calls still change backgroundDark and onDismissListener, because those are read when the
        // popup is shown or dismissed.
        popupWindow = PopupWindow(contentView, width, height, true).apply {
            isOutsideTouchable = outsideTouchableDismiss
            isFocusable = outsideTouchableDismiss
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Every dismissal, including one from an outside touch, restores full opacity before
            // the caller's listener runs.
            setOnDismissListener {
                dim(1f)
                onDismissListener?.onDismiss()
            }
        }
        return this
    }

    /** Dims the activity behind the popup while it shows, when asked to. */
    private fun dim(alpha: Float) {
        val window = (context as? Activity)?.window ?: return
        if (!backgroundDark) return
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }

    fun showAsDropDown(anchor: View?): CJBasePopWindow {
        // Sets the whole activity window to 0.7 opacity, only when backgroundDark is set and the
        // context is an Activity. The dismiss listener puts it back to 1.
        dim(0.7f)
        popupWindow.showAsDropDown(anchor)
        return this
    }

    fun dissmiss() {
        popupWindow.dismiss()
    }

    fun dismiss() = dissmiss()

    class PopupWindowBuilder(context: Context) {
        private val window = CJBasePopWindow(context)

        fun size(width: Int, height: Int) = apply { window.width = width; window.height = height }
        fun setView(view: View) = apply { window.contentView = view }
        fun enableBackgroundDark(dark: Boolean) = apply { window.backgroundDark = dark }
        fun enableOutsideTouchableDissmiss(dismiss: Boolean) = apply { window.outsideTouchableDismiss = dismiss }
        fun setOnDissmissListener(listener: PopupWindow.OnDismissListener?) = apply { window.onDismissListener = listener }
        fun create(): CJBasePopWindow = window.build()
    }
}
