/*
 * Error callback for the binding step that only stops the loading indicator; the throwable is not
 * shown.
 */
package com.xk.doutuan.signingManage.act

class SigningBindingErrorHandler(
    private val activity: SigningBindingStep3Activity
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.signViewModel.hideLoading()
    }
}
