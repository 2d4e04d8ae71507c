package com.xk.doutuan.biz

import app.login.AccountKit
import app.login.UserApi
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.TestServer
import kotlinx.coroutines.runBlocking

/** Test helper: the app's client on the shared stand-in server; fresh users registered as the register screen does. */
object BizKit {
    private var phones = (System.nanoTime() / 1000 % 9_000_000).toInt()

    fun start() {
        AccountKit.start()
    }

    private val api get() = HttpManage.create(UserApi::class.java)

    /** A fresh user bound to [inviteCode]; returns its phone. */
    fun newUser(inviteCode: String = "TEAM01"): String = runBlocking {
        val phone = "137" + (phones++).toString().padStart(8, '0')
        api.sendVerifyCode(phone, 0)
        api.register(phone, "123456", TestServer.server.lastSms(phone), "0")
        api.bindInfo(inviteCode, phone, "123456")
        phone
    }
}
