package com.xk.doutuan.biz

import app.login.AccountKit
import androidx.lifecycle.LiveData
import app.login.UserApi
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.TestServer
import kotlinx.coroutines.runBlocking

/** Test helper: the app's client on the shared stand-in server; log in / register as the login code does. */
object BizKit {
    private var phones = (System.nanoTime() / 1000 % 9_000_000).toInt()

    fun start() {
        AccountKit.start()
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

    fun until(done: () -> Boolean) = AccountKit.until(done)

    fun <T> await(data: LiveData<T>): T? = AccountKit.await(data)

    /** The toast a refused request shows. */
    fun <T> refusal(data: LiveData<T>): String? = AccountKit.refusal(data)
}
