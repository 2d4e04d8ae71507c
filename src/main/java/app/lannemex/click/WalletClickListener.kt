/*
 * Handles clicks using the kind fixed at construction. Kind 0 does nothing, and kind 1 routes to
 * /app/wallet/integral. Any other kind opens /app/normalWeb with is_school false.
 */
package app.lannemex.click

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil

class WalletClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Kind 0 has no action
            0 -> {}
            1 -> ARouter.getInstance().build("/app/wallet/integral").navigation()
            else -> {
                // The stored h5_url value plus walletDesc; the as String cast throws if the stored
                // value is not a String.
                val remoteUrl =
                    MMkvUtil.get("h5_url", "https://h5.example:6158/") as String + "walletDesc"
                ARouter.getInstance().build("/app/normalWeb")
                    .withString("url", remoteUrl)
                    .withBoolean("is_school", false)
                    .navigation()
            }
        }
    }
}
