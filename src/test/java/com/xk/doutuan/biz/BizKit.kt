package com.xk.doutuan.biz

import android.os.Looper
import androidx.lifecycle.LiveData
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
import org.robolectric.shadows.ShadowToast

/** Test helper: the app's client on the shared stand-in server; log in / register as the login code does. */
object BizKit {
    private var phones = (System.nanoTime() / 1000 % 9_000_000).toInt()

    fun start() {
        TestServer.server
        HttpManage.init("https://app.example:6118/",
            listOf(JsonBodyInterceptor(), HeaderInterceptor(), SignInterceptor(), DecryptInterceptor()), ArrayList())
        HttpManage.updateRetrofit()
    }

    private val api get() = HttpManage.create(UserApi::class.java)

    /** Logs in and stores token and user_id where the login screen puts them. */
    fun login(phone: String, password: String = "123456") = runBlocking {
        val info = api.login(phone, password).data!!
        MMkvUtil.put("token", info.token)
        MMkvUtil.put("user_id", info.userId)
        info.userId
    }

    /** A fresh user bound to [inviteCode]; returns its phone. */
    fun newUser(inviteCode: String = "TEAM01"): String = runBlocking {
        val phone = "137" + (phones++).toString().padStart(8, '0')
        api.sendVerifyCode(phone, 0)
        api.register(phone, "123456", TestServer.server.lastSms(phone), "0")
        api.bindInfo(inviteCode, phone, "123456")
        phone
    }

    /** Runs the main looper until [done] holds (10 s at most). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun <T> await(data: LiveData<T>): T? {
        var value: T? = null
        data.observeForever { value = it }
        until { value != null }
        return value
    }

    /** The toast a refused request shows. */
    fun <T> refusal(data: LiveData<T>): String? {
        ShadowToast.reset()
        data.observeForever { }
        until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }
}
