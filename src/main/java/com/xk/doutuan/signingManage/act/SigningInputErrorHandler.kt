/*
 * Error callback for the phone input step that only stops the loading indicator; the throwable is
 * not shown.
 */
package com.xk.doutuan.signingManage.act

class SigningInputErrorHandler(
    private val activity: SigningInputPhoneActivity
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.signViewModel.hideLoading()
    }
}
