package com.xk.doutuan.home6

import android.os.Looper
import app.login.UserApi
import app.net.interceptor.DecryptInterceptor
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.JsonBodyInterceptor
import app.net.interceptor.SignInterceptor
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.TestServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Test helper: the app's client on the shared stand-in server, logged in as the login code does. */
object HomeKit {
    fun login(phone: String = "13800000002") = runBlocking {
        TestServer.server
        HttpManage.init("https://app.example:6118/",
            listOf(JsonBodyInterceptor(), HeaderInterceptor(), SignInterceptor(), DecryptInterceptor()), ArrayList())
        HttpManage.updateRetrofit()
        val info = HttpManage.create(UserApi::class.java).login(phone, "123456").data!!
        MMkvUtil.put("token", info.token)
        MMkvUtil.put("user_id", info.userId)
    }

    /** Runs the main looper until [done] holds (10 s at most). */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return false
    }
}
