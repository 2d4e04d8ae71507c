/*
 * Navigation callback that closes the given activity once the router reports arrival at the
 * target. Found, interrupt and lost events do nothing, so the activity stays open if navigation
 * fails.
 */
package app.signing

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity

class FinishOnArrivalCallback(
    val activity: SigningBindingStep2Activity,
) : NavigationCallback {
    override fun onArrival(postcard: Postcard) {
        activity.finish()
    }

    override fun onFound(postcard: Postcard) {
    }

    override fun onInterrupt(postcard: Postcard) {
    }

    override fun onLost(postcard: Postcard) {
    }
}
