/*
 * Stores a non-null user under the "user" key in MMKV; null is ignored.
 */
package app.signing

import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.login.model.UserInfo

object UserInfoSaver : Function1<UserInfo?, Unit> {
    override fun invoke(user: UserInfo?) {
        if (user != null) {
            MMkvUtil.encodeParcelable("user", user)
        }
    }
}
