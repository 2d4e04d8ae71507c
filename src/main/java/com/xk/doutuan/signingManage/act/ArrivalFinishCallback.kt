/*
 * Router navigation callback that closes the given SigningBindingStep1Activity once navigation
 * reaches its target; found, lost and interrupted outcomes do nothing, so the activity stays open
 * then.
 */
package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class ArrivalFinishCallback(private val activity: SigningBindingStep1Activity) :
    NavigationCallback {
    override fun onFound(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {}

    override fun onArrival(postcard: Postcard?) {
        activity.finish()
    }

    override fun onInterrupt(postcard: Postcard?) {}
}
