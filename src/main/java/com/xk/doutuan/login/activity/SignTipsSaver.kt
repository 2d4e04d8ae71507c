/*
 * Saves each non-null CommonConfig as a parcelable under "key_sign_tips_content"; a null config is
 * ignored and leaves any stored value untouched.
 */
package com.xk.doutuan.login.activity

import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.main.CommonConfig

object SignTipsSaver : (CommonConfig?) -> Unit {
    override fun invoke(config: CommonConfig?) {
        if (config != null) {
            MMkvUtil.encodeParcelable("key_sign_tips_content", config)
        }
    }
}
