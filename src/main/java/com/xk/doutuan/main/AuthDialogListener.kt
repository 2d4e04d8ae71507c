/*
 * On confirm of the sign-tips dialog, observes the auth view model's scope request on the
 * MainActivity lifecycle and hands results to an auth launcher.
 */
package com.xk.doutuan.main

import app.auth.viewmodel.SilentErrorHandler
import app.dialog.SignTipsDialog
import app.main.common.DouYinAuthLauncher
import ui.status.LiveDataObserverC

class AuthDialogListener(private val activity: MainActivity) : SignTipsDialog.SignTipsListener {
    override fun onConfirm() {
        activity.userViewModel.getScope(SilentErrorHandler).observe(activity, LiveDataObserverC(12, DouYinAuthLauncher(activity)))
    }
}
