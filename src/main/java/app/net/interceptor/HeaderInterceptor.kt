/*
 * Rewrites every outgoing OkHttp request to carry fixed content, language and app version headers,
 * an RSA-encrypted key ticket, an optional bearer token, a device id and any caller-set extra
 * headers, then passes it down the chain. The token and device id come from MMkvUtil storage, and
 * a newly obtained device id is written back so later requests reuse it.
 */
package app.net.interceptor

import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.jni.JNIUtil
import com.cj.common.lifecycle.CommonApplication
import com.cj.common.tools.AppPhoneMgr
import com.cj.common.tools.encrypt.RSAUtil
import com.xk.doutuan.App
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

class HeaderInterceptor : Interceptor {
    /**
     * Headers added to every request while present; it is a concurrent map, so other threads may
     * change it between calls.
     */
    val extraHeaders: ConcurrentHashMap<Any, Any> = ConcurrentHashMap<Any, Any>()
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder: Request.Builder = originalRequest.newBuilder()
        builder.header("Accept-Language", "zh-Hans-CN;q=1.0, en-US;q=0.9")
        builder.header("Accept", "application/json")
        //标明发送的是JSON数据
        builder.header("Content-Type", "application/json; charset=utf-8")
        //jni
        val aesKeyForRSA = RSAUtil.encryptByPublicKey(
            JNIUtil.getPublicKey(), // 获取加密公钥
            JNIUtil.getAesKey(App.Companion.appContext).trim()
        )


        // The ticket header is skipped when encryption returns null.
        if (aesKeyForRSA != null) {
            builder.header("X-Ticket", aesKeyForRSA)
        }

        builder.header("osType","ANDROID")
        builder.header("appVerCode","010226")
        builder.header("appVerName","1.2.26")

        //token
        val url: String = originalRequest.url.toString()
        val token = MMkvUtil.get("token", "") as String
        if (token.isNotEmpty()) {
            // Matching is by substring of the full URL, so any URL containing login gets no user
            // headers.
            if (!(url.contains("login")
                        || url.contains("ttg/user/sendMsg") || url.contains("ttg/user/changePassword")
                        || url.contains("ttg/version/checkVersion") || url.contains("wtm/user/bindInviterInfoOptimization") || url.contains("ttg/user/getContext"))
            ) {
                builder.header("userId", MMkvUtil.get("user_id", "") as String)
                builder.header("Authorization", "Bearer " + MMkvUtil.get("token", "") as String)
            }
        }

        //设备号
        var DEVICEID: String? = null

        // The flag defaults to true when unset, so the constant id is sent until the flag is
        // stored as false.
        if (MMkvUtil.get("NOT_AGREED_TERMS", true) as Boolean) DEVICEID = "123456"
        else {
            DEVICEID = MMkvUtil.get("DEVICE_ID", "") as String?;
            if (DEVICEID == null || DEVICEID.isEmpty()) {
                DEVICEID = AppPhoneMgr.getDeviceId(CommonApplication.getContext());
                MMkvUtil.put("DEVICE_ID", DEVICEID);
            }
        }

        builder.header("imei", DEVICEID!!)
        if (extraHeaders.size > 0)
            // addHeader appends, so a key already set above is sent twice rather than replaced.
            for ((key, value) in extraHeaders) {
                builder.addHeader(key.toString(), value.toString())
            }
        builder.method(originalRequest.method, originalRequest.body)
        return chain.proceed(builder.build())
    }
}
