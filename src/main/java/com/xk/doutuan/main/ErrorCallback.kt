/*
 * Closes the auth dialog, then shows the result dialog with the error's message, marked as
 * failure.
 */
package com.xk.doutuan.main

class ErrorCallback(private val activity: MainActivity): (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        activity.authDialog.dismiss()
        activity.errorDialog.show()
        activity.errorDialog.showAuthResult(p1.message, false)
    }
}
