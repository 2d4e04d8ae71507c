/*
 * Shows the activity's bottom controls again each time the dialog this listener is attached to is
 * dismissed.
 */
package com.xk.doutuan.dramamaster.activity

import android.content.DialogInterface

class DramaDismissListener(private val activity: DramaHandleActivity) :DialogInterface.OnDismissListener{
    override fun onDismiss(dialog: DialogInterface?) {
        activity.showBottomControls()
    }
}
