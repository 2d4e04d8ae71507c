/*
 * Reads the common config and the signed-in user from MMKV storage on every access, returning new
 * default objects when nothing usable is stored. Membership is true for channel 1, or for isSign 1
 * with a positive signNum.
 */
package config

import com.cj.common.dataLocal.MMkvUtil
import com.tencent.mmkv.MMKV
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.main.CommonConfig

object ConfigHelper {

    val commonConfig: CommonConfig
        get() {
            // A missing key and a missing default MMKV instance both lead to the default config.
            return if (MMKV.defaultMMKV()?.containsKey("common_config") == true) {
                MMkvUtil.decodeParcelable("common_config", CommonConfig::class.java)
            } else {
                CommonConfig()
            }
        }

    /**
     * 获取用户信息
     */
    val userInfo: UserInfo
        get() {
            val userInfo: UserInfo? =
                try {
                    // Any decode exception is printed and treated as no stored user.
                    MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            return userInfo ?: UserInfo()
        }

    /**
     * 当前是否会员
     */
    @JvmStatic
    val isVip: Boolean
        get() = userInfo.channel == 1 || userInfo.isSign == 1 && userInfo.signNum > 0
}
