package app.login

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import app.login.AccountKit.await
import app.login.AccountKit.refusal
import app.login2.BindInfoContinuation
import app.login2.LoginViewModel
import app.login2.PhoneLoginBlock
import app.login2.RegisterContinuation
import com.xk.doutuan.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account calls against the stand-in server, through LoginViewModel and its continuations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AccountJobsTest {
    @get:Rule val settled = RequestsSettled()
    private lateinit var vm: LoginViewModel

    @Before fun start() { AccountKit.start(); vm = LoginViewModel() }

    private fun step(phone: String) = await(vm.apiRequest(PhoneLoginBlock(vm, phone, "123456", null)))!!.step

    @Test
    fun stepsThenLogin() {
        assertEquals(0, step("13800000001"))
        // the team leader and the channel members have no inviter and need none
        assertEquals(listOf(0, 0), listOf(step("13800000000"), step("13800000003")))
        assertEquals(1, step("13911112222"))
        assertEquals(2, step("13800000002"))
        val token = await(vm.login("13800000001", "123456"))!!
        assertEquals("1001", token.userId)
        assertTrue(token.token.isNotEmpty())
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        assertEquals("密码错误", refusal(vm.login("13800000001", "654321")))
    }

    @Test
    fun registerWithVerifyCode() {
        val phone = "13911113333"
        assertEquals(true, await(vm.sendMsg(0, phone)))
        val code = AccountKit.smsCode(phone)!!
        assertEquals("两次输入的密码不一致", refusal(vm.apiRequest(RegisterContinuation(vm, phone, code, "abc123", "abc124", null))))
        assertEquals("验证码错误", refusal(vm.apiRequest(RegisterContinuation(vm, phone, "0$code", "abc123", "abc123", null))))
        assertTrue(await(vm.apiRequest(RegisterContinuation(vm, phone, code, "abc123", "abc123", null)))!!.isNotEmpty())
        assertEquals(2, await(vm.apiRequest(PhoneLoginBlock(vm, phone, "abc123", null)))!!.step)
    }

    @Test
    fun bindInviterCompletesProfile() {
        val phone = "13911116666"
        await(vm.sendMsg(0, phone))
        await(vm.apiRequest(RegisterContinuation(vm, phone, AccountKit.smsCode(phone)!!, "123456", "123456", null)))
        assertEquals("邀请码不存在", refusal(vm.apiRequest(BindInfoContinuation(vm, "NOPE99", phone, "123456", null))))
        assertEquals("绑定成功", await(vm.apiRequest(BindInfoContinuation(vm, "TEAM01", phone, "123456", null))))
        assertEquals(0, step(phone))
    }

    @Test
    fun forgotPasswordThenLogin() {
        val phone = "13900000001"
        await(vm.sendMsg(2, phone))
        assertEquals(true, await(vm.changePassword(phone, "654321", AccountKit.smsCode(phone)!!)))
        assertEquals("1101", await(vm.login(phone, "654321"))!!.userId)
    }
}
