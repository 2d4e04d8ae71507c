/*
 * Ignores the received string, closes the auth dialog and shows the result dialog marked as
 * success, with no message.
 */
package com.xk.doutuan.main

class SuccessCallback(private val activity: MainActivity) :(String) -> Unit{
    override fun invoke(p1: String) {
        activity.authDialog.dismiss()
        activity.errorDialog.show()
        activity.errorDialog.showAuthResult("", true)
    }
}
