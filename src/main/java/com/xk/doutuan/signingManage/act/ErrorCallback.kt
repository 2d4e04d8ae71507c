/*
 * On any throwable, only hides the activity's loading indicator; the error itself is not used.
 */
package com.xk.doutuan.signingManage.act

class ErrorCallback(private val activity: SigningBindingStep1Activity) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        activity.viewModel.hideLoading()
    }
}
