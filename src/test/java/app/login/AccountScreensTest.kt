/*
 * Drives the account flows end to end through real activities under Robolectric. Each test boots
 * the launcher activity, accepts the terms dialog and reaches Home, then goes on to the login,
 * register, profile, password and logout screens. next() holds the flow together: it polls the
 * main looper and the shadow application for the next started intent and builds that activity, so
 * each screen change the app asks for is followed in order. fresh() sets up users through
 * LoginViewModel calls rather than screens, with SMS codes read back from AccountKit. Results are
 * checked through MMkvUtil keys such as token and user_id.
 */
package app.login

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import app.home2.MineFragment
import app.login2.BindInfoContinuation
import app.login2.LoginViewModel
import app.login2.RegisterContinuation
import binding.ActivityForgotPwdBinding
import binding.ActivityLoginBinding
import binding.ActivityModifyPwdBinding
import binding.FragmentMineBinding
import binding.PerfectInfoActivityBinding
import binding.RegisterBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.App
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.login.activity.ForgotPwdActivity
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.login.activity.ModifyPwdActivity
import com.xk.doutuan.login.activity.PerfectInfoActivity
import com.xk.doutuan.login.activity.RegisterActivity
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.mine.MineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The account jobs through their screens, each from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AccountScreensTest {
    /**
     * After each test, waits until the app's OkHttp dispatcher has no running or queued call and
     * the main looper is idle for five polls in a row, failing after 45 seconds.
     */
    @get:Rule val settled = RequestsSettled()
    /**
     * A getter, not a stored value, so every access reads the application of the test now running;
     * Robolectric builds a new one per test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() = AccountKit.start()

    /** Starts the next activity the app asked for and returns it. */
    private fun next(): Activity {
        // Filled inside the polling lambda below. Each round advances the main looper by 50 ms and
        // takes the next started intent. nextStartedActivity removes that intent from the queue,
        // so consecutive calls follow the app's starts one by one.
        var intent: Intent? = null
        // the clock runs too: the splash screen waits on timers
        AccountKit.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        // The intent must name a component; an implicit intent makes the !! throw. setup() moves
        // the activity through create, start and resume before it is returned.
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** App start: launcher activity, agreement accepted, Home. */
    private fun home(): HomeActivity {
        // The manifest's launcher entry; the !! fails the test if the package declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup()
        // Either the terms dialog appears, or the stored NOT_AGREED_TERMS flag is already false
        // and no dialog will come; waiting only for the dialog would hang in the second case.
        AccountKit.until { HomeKit.agreement() != null || MMkvUtil.get("NOT_AGREED_TERMS", true) == false }
        // Button -1 is DialogInterface.BUTTON_POSITIVE; the ?. chain skips the click when no
        // dialog was shown.
        HomeKit.agreement()?.getButton(-1)?.performClick()
        return next() as HomeActivity
    }

    private fun loginScreen(): LoginActivity {
        // checkLogin is expected to start LoginActivity for a signed-out user; the cast on the
        // next line fails otherwise.
        home().checkLogin()
        return next() as LoginActivity
    }

    private fun typeLogin(screen: LoginActivity, phone: String, pwd: String) = (screen.binding as ActivityLoginBinding).run {
        // Clears earlier toasts so that toast() only matches one raised after this attempt.
        ShadowToast.reset()
        etPhone.setText(phone)
        etPwd.setText(pwd)
        // Ticks the agreement only when it is unticked, so calling typeLogin twice on one screen
        // does not toggle it back off.
        if (!screen.agreementChecked) tvAgreement.performClick()
        btnLogin.performClick()
    }

    /** Waits for the toast [text] (Home's own requests may toast meanwhile). */
    private fun toast(text: String) {
        // assertTrue repeats the check, so the test fails on this line if the toast never came.
        AccountKit.until { ShadowToast.showedToast(text) }
        assertTrue(ShadowToast.showedToast(text))
    }

    /** A registered user (with an inviter when [bind]), set up through the account calls. */
    private fun fresh(phone: String, bind: Boolean = true): String {
        val vm = LoginViewModel()
        // sendMsg with type 0 makes the server record a code, which AccountKit.smsCode reads back
        // for the register call. The password and its repeat are both 123456.
        AccountKit.await(vm.sendMsg(0, phone))
        AccountKit.await(vm.apiRequest(RegisterContinuation(vm, phone, AccountKit.smsCode(phone)!!, "123456", "123456", null)))
        // Binding to invite code TEAM01 gives the user an inviter. With bind false the user has
        // none, and logging in then leads to PerfectInfoActivity instead of Home.
        if (bind) AccountKit.await(vm.apiRequest(BindInfoContinuation(vm, "TEAM01", phone, "123456", null)))
        return phone
    }

    private fun loggedInAs(userId: String) {
        assertTrue(next() is HomeActivity)
        // The stored user_id must equal the expected id; the token only has to be non-empty.
        assertEquals(userId, MMkvUtil.get("user_id", ""))
        assertTrue((MMkvUtil.get("token", "") as String).isNotEmpty())
    }

    @Test
    fun logInWithPhoneAndPassword() {
        // the team leader: no inviter above
        typeLogin(loginScreen(), "13800000000", "123456")
        loggedInAs("1000")
    }

    @Test
    fun stepOneAndWrongPasswordAreRefused() {
        val screen = loginScreen()
        // An unregistered phone first, then a known phone with a wrong password, both on the same
        // screen. After both refusals no token may be stored.
        typeLogin(screen, "13911114444", "123456")
        toast("用户不存在，请先去注册")
        typeLogin(screen, "13800000001", "654321")
        toast("密码错误")
        assertEquals("", MMkvUtil.get("token", ""))
    }

    @Test
    fun stepTwoCompletesProfileWithInviter() {
        // bind = false leaves the user without an inviter, so login stops at the profile step.
        val phone = fresh("13911119999", bind = false)
        typeLogin(loginScreen(), phone, "123456")
        val perfect = next() as PerfectInfoActivity
        assertEquals(phone, perfect.phone)
        (perfect.binding as PerfectInfoActivityBinding).run {
            // etName takes the invite code and etPhone the password, the same two values fresh()
            // passes to BindInfoContinuation.
            etName.setText("TEAM01")
            etPhone.setText("123456")
            tvConfirm.performClick()
        }
        assertTrue(next() is HomeActivity)
        assertTrue((MMkvUtil.get("token", "") as String).isNotEmpty())
    }

    @Test
    fun registerWithVerifyCode() {
        val login = loginScreen()
        (login.binding as ActivityLoginBinding).tvRegister.performClick()
        val register = next() as RegisterActivity
        val phone = "13911115555"
        (register.binding as RegisterBinding).run {
            etPhone.setText(phone)
            tvGetCode.performClick()
            AccountKit.until { AccountKit.smsCode(phone) != null }
            // The leading 0 makes the code wrong on purpose, so the first submit must be refused
            // before the right code is typed.
            codeEdit.setText("0" + AccountKit.smsCode(phone))
            passwordEdit.setText("abc123")
            confirmEdit.setText("abc123")
            ShadowToast.reset()
            registerButton.performClick()
            toast("验证码错误")
            codeEdit.setText(AccountKit.smsCode(phone))
            registerButton.performClick()
        }
        // A new user has no inviter, so registration continues to the profile step, and the
        // register screen finishes itself.
        val perfect = next() as PerfectInfoActivity
        assertEquals(phone, perfect.phone)
        assertTrue(register.isFinishing)
    }

    @Test
    fun forgotPasswordThenLoggedIn() {
        val login = loginScreen()
        (login.binding as ActivityLoginBinding).run {
            // The phone typed on the login screen is carried over to the forgot-password screen,
            // as the first assertion below checks.
            etPhone.setText(fresh("13911117777"))
            tvForgotPwd.performClick()
        }
        val forgot = next() as ForgotPwdActivity
        (forgot.binding as ActivityForgotPwdBinding).run {
            assertEquals("13911117777", etPhone.text.toString())
            tvGetCode.performClick()
            AccountKit.until { AccountKit.smsCode("13911117777") != null }
            etCode.setText(AccountKit.smsCode("13911117777"))
            etPwd.setText("654321")
            btnSubmit.performClick()
        }
        // After the password reset the app logs in and opens Home.
        assertTrue(next() is HomeActivity)
    }

    @Test
    fun changePasswordThenLoggedIn() {
        typeLogin(loginScreen(), fresh("13911118888"), "123456")
        // next() starts Home; its result is ignored, and the stored user_id is kept for the
        // comparison after the password change.
        val userId = next().let { MMkvUtil.get("user_id", "") as String }
        // Opens the change-password screen by its route, with the phone passed as an extra.
        ARouter.getInstance().build("/app/modify_pwd").withString("phone", "13911118888").navigation()
        val modify = next() as ModifyPwdActivity
        (modify.binding as ActivityModifyPwdBinding).run {
            tvGetCode.performClick()
            AccountKit.until { AccountKit.smsCode("13911118888") != null }
            etCode.setText(AccountKit.smsCode("13911118888"))
            etPwd.setText("abcdef")
            btnSubmit.performClick()
        }
        // Changing the password must leave the same user id logged in.
        loggedInAs(userId)
    }

    @Test
    fun logOutClearsTokenAndUser() {
        typeLogin(loginScreen(), "13800000001", "123456")
        val home = next() as HomeActivity
        // Home's user answer first (a late one would store the user again after the logout),
        // then the Mine page's phone shows once its own user request has answered (and stored the user)
        AccountKit.until { runCatching { MMkvUtil.decodeParcelable("user", UserInfo::class.java)?.phone }.getOrNull() == "13800000001" }
        MMkvUtil.removeKey("user")
        ARouter.getInstance().build("/app/mine").navigation()
        val mine = next() as MineActivity
        // Runs pending work so MineActivity's fragment is attached before the lookup. single()
        // fails unless exactly one MineFragment is present.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = mine.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        AccountKit.until { (fragment.binding as FragmentMineBinding).tvPhone.text.isNotEmpty() }
        (fragment.binding as FragmentMineBinding).tvLogout.performClick()
        // The logout is confirmed through the button that AccountKit.shown returns for that text.
        AccountKit.shown("确定")!!.performClick()
        assertTrue(next() is LoginActivity)
        assertEquals("", MMkvUtil.get("token", ""))
        // The stored user must be gone, so decodeParcelable yields null and so does the phone.
        assertEquals(null, MMkvUtil.decodeParcelable("user", UserInfo::class.java)?.phone)
        // Lets queued main-looper work reach Home before its isLoggedIn flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!home.isLoggedIn)
    }
}
