/*
 * Empty lifecycle observer whose onDestroy only calls the default implementation, so registering
 * it adds no behaviour.
 */
package com.xk.doutuan.util.keyboard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class KeyboardHeightProvider3 : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
