/*
 * Handles clicks using the kind fixed at construction. Kinds 0 and 1 navigate to fixed routes, and
 * any other kind opens a web page whose address is the value stored under h5_url followed by
 * userProtocol.
 */
package app.lannemex.click

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.web.NormalWebViewActivity

class MineClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Kind 0: team statistics
            0 -> ARouter.getInstance().build("/app/team").navigation()
            // Every kind above 1, and any negative kind, falls into the web branch below.
            1 -> ARouter.getInstance().build("/app/fansList/search").navigation()
            else -> NormalWebViewActivity.Launcher.open(
                MMkvUtil.get(
                    "h5_url",
                    "https://h5.example:6158/"
                ) as String + "userProtocol"
            )
        }
    }
}
