/*
 * Lifecycle observer that ties a KeyboardPopupWindow to a lifecycle owner and dismisses the window
 * when the owner is destroyed, so the popup does not outlive its host.
 */
package com.xk.doutuan.util.keyboard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.keyboard.KeyboardPopupWindow

class KeyboardStatusWatcher2 internal constructor(private val dialog: KeyboardPopupWindow) :
    DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dialog.dismiss()
    }
}
