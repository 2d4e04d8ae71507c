/*
 * Stores a non-null CommonConfig in MMKV under key_sign_tips_content. A null value writes nothing.
 */
package app.home.helper

import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.main.CommonConfig

object SaveSignTipsHandler : (CommonConfig?) -> Unit {
    override fun invoke(it: CommonConfig?) {
        if (it != null) {
            MMkvUtil.encodeParcelable("key_sign_tips_content", it)
        }
    }
}
