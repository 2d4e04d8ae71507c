package shared

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xk.doutuan.App

/** Holder of the app's WeChat API (entry callbacks, sharing). */
object CollectionUtils {
    @JvmStatic
    val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(App.context, "YOUR_WECHAT_APP_ID", true) }
}
