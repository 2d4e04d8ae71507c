/*
 * Supplies a no-argument callback that dismisses the owning HotVideoActivity's popup dialog.
 */
package com.xk.doutuan.hotvideo

class DismissPopupAction(private val activity: HotVideoActivity) : () -> Unit {
    override fun invoke() {
        activity.popup.dismiss()
    }
}
