/*
 * Stores a non-null CommonConfig in MMKV under common_config. A null value leaves the stored copy
 * unchanged.
 */
package app.home.helper

import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.main.CommonConfig

internal object SaveCommonConfigHandler : (CommonConfig?) -> Unit {
    override fun invoke(it: CommonConfig?) {
        if (it != null) {
            MMkvUtil.encodeParcelable("common_config", it)
        }
    }
}
