/*
 * On overdue-dialog confirm, closes the dialog first, then routes through ARouter to the
 * /app/authmanager page.
 */
package com.xk.doutuan.main

import app.dialog.OverdueDialog
import com.alibaba.android.arouter.launcher.ARouter

class AuthManagerNavigator(private val activity: MainActivity) : OverdueDialog.OverdueListener {
    override fun onConfirm() {
        activity.overdueDialog.dismiss()
        ARouter.getInstance().build("/app/authmanager").navigation()
    }
}
