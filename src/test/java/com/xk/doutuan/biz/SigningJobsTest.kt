package com.xk.doutuan.biz

import com.xk.doutuan.App
import com.xk.doutuan.TestServer
import com.xk.doutuan.biz.BizKit.await
import com.xk.doutuan.biz.BizKit.login
import com.xk.doutuan.biz.BizKit.refusal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import signing.viewmodel.GetAccountByIdContinuation
import signing.viewmodel.SignViewModel

/** The signing wizard's calls in order: phone, code, account binding, collection accounts, settlement, list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SigningJobsTest {
    @Before fun start() = BizKit.start()

    @Test
    fun wizardStepsToSuccess() {
        login(BizKit.newUser())
        val vm = SignViewModel()
        val phone = BizKit.newUser()
        assertEquals("手机号格式错误", refusal(vm.sendVerificationCode("123")))
        val id = await(vm.sendVerificationCode(phone))!!.id!!
        val code = TestServer.server.lastSms(phone)
        assertEquals("验证码错误", refusal(vm.submitVerificationCode(phone, "0$code")))
        val checked = await(vm.submitVerificationCode(phone, code))!!
        assertEquals(10, await(vm.apiRequest(GetAccountByIdContinuation(vm, id, null)))!!.status)
        assertEquals(20, await(vm.confirmAccountBind(id))!!.signInfo!!.status)
        assertEquals("1", await(vm.getStepTipsOpenPay(checked.user_id))!!.pa_status)
        assertEquals(40, await(vm.apiRequest(GetAccountByIdContinuation(vm, id, null)))!!.status)
        assertEquals(99, await(vm.confirmSettleBind(id))!!.status)
        assertEquals(listOf(99), await(vm.getSignInfoList(20, 1))!!.rows.map { it.status })
    }
}
