/*
 * Starts Douyin OpenSDK authorization for a given scope string. A null scope is ignored. Otherwise
 * the code builds an Authorization.Request with state "main" and the local entry activity name,
 * then sends it through the share client.
 */
package app.main.common

import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.xk.doutuan.main.MainActivity
import utils.ViewUtils

class DouYinAuthLauncher(private val activity: MainActivity) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        if (p1 != null) {
            val shareApi = ViewUtils.getShareClient(activity)
            val request = Authorization.Request().apply {
                scope = p1
                state = "main"
                callerLocalEntry = "com.wd.talentpool.douyinapi.DouYinEntryActivity"
            }
            shareApi.authorize(request)
        }
    }
}
