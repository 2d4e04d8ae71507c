package com.xk.doutuan.goods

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

/** Sets HttpManage up as the splash does and logs in through UserApi, storing token/user_id as the login code does. */
fun loginAs(phone: String) {
    TestServer.server
    HttpManage.init("https://app.example:6118/", listOf(JsonBodyInterceptor(), HeaderInterceptor(), SignInterceptor(), DecryptInterceptor()), ArrayList())
    HttpManage.updateRetrofit()
    val token = runBlocking { HttpManage.create(UserApi::class.java).login(phone, "123456") }.data!!
    MMkvUtil.put("token", token.token)
    MMkvUtil.put("user_id", token.userId)
}

/** Runs the main looper until done() holds (requests run on other threads). */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    check(done()) { "timed out" }
}
