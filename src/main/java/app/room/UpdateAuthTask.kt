package app.room

import app.web.JsBridge
import com.xk.doutuan.base.DCBaseActivity

/**
 * The JS bridge's Douyin authorization, run on the UI thread: asks the scope, then authorizes.
 * cmd 7 renews an authorization (state "update"), 13 authorizes for an activity page.
 */
class UpdateAuthTask(private val cmd: Int, private val bridge: JsBridge) : Runnable {
    override fun run() {
        val activity = bridge.context as DCBaseActivity<*>
        if (cmd == 7) {
            JsBridge.ActivityModelGetterCopy(bridge)().getScope(JsBridge.ShowErrorToastCopy(bridge))
                .observe(activity, JsBridge.AuthorizeUpdate(bridge)::invoke)
        } else {
            JsBridge.ActivityModelGetter(bridge)().getScope(JsBridge.ShowErrorToast(bridge))
                .observe(activity, JsBridge.AuthorizeLogin(bridge)::invoke)
        }
    }
}
