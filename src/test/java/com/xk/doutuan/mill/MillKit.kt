package com.xk.doutuan.mill

import android.os.Looper
import androidx.lifecycle.LiveData
import app.login.UserApi
import app.net.interceptor.DecryptInterceptor
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.JsonBodyInterceptor
import app.net.interceptor.SignInterceptor
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.http.service.HttpManage
import com.tencent.mmkv.MMKV
import com.xk.doutuan.TestServer
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper: a fresh user registered and logged in on the stand-in server, as the account code does it. */
object MillKit {
    fun freshUser() {
        TestServer.server
        MMKV.initialize(RuntimeEnvironment.getApplication())
        HttpManage.init("https://app.example:6118/",
            listOf(JsonBodyInterceptor(), HeaderInterceptor(), SignInterceptor(), DecryptInterceptor()), ArrayList())
        HttpManage.updateRetrofit()
        MMkvUtil.removeKey("token")
        val api = HttpManage.create(UserApi::class.java)
        val phone = "1370" + (1000000..9999999).random()
        val info = runBlocking {
            api.sendVerifyCode(phone, 0)
            api.register(phone, "123456", TestServer.server.lastSms(phone), "0")
            api.login(phone, "123456")
        }.data!!
        MMkvUtil.put("token", info.token)
        MMkvUtil.put("user_id", info.userId)
    }

    /** Runs the main looper until [done] holds (20 s at most). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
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
}
