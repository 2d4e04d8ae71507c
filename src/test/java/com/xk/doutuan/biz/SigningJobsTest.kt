/*
 * Walks one new user through the whole signing wizard, starting at Mine's grid entry 9 and ending
 * at the success screen, then reopens the sign list. Each screen is taken from MineKit.next and
 * driven through its view binding, so the steps must run in the order the app starts the screens.
 * Server answers arrive asynchronously, so HomeKit.until polls for them before anything is
 * asserted. The same phone number is used for the form and for reading back the SMS code, which
 * ties the verify step to this user.
 */
package com.xk.doutuan.biz

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import app.ui.signing.SignInfoItemProvider
import binding.DialogViewBinding
import binding.SigningManageBinding
import binding.SigningStep1Binding
import binding.SigningStep2Binding
import binding.SigningSuccessBinding
import binding.SigningTipsBinding
import binding.VCodeBinding
import com.xk.doutuan.App
import com.xk.doutuan.TestServer
import com.xk.doutuan.douyinapi.DouYinEntryActivity
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.mine.MineKit
import com.xk.doutuan.signingManage.act.SigningBindingStep1Activity
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity
import com.xk.doutuan.signingManage.act.SigningBindingStep3Activity
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity
import com.xk.doutuan.signingManage.act.SigningManageActivity
import com.xk.doutuan.signingManage.act.SigningSuccessActivity
import com.xk.doutuan.signingManage.model.SignInfo
import dialog.prompt.ContentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The signing wizard from Mine's grid (entry 9): terms, phone, verify code, account binding, collection accounts, settlement, success, list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SigningJobsTest {
    /**
     * JUnit reads rules only from public members, so the annotation targets the Kotlin property's
     * getter.
     */
    @get:Rule val settled = RequestsSettled()
    /**
     * Opens the sign list again from entry 9 and waits for its adapter to fill, because the rows
     * come from a request. With no signs for the user, the wait never ends with data.
     */
    private fun list(f: app.home2.MineFragment): List<SignInfo> {
        MineKit.entry(f, 9)
        val rows = ((MineKit.next() as SigningManageActivity).binding as SigningManageBinding).recyclerView.adapter as SignInfoItemProvider
        HomeKit.until { rows.data.isNotEmpty() }
        return rows.data.map { it as SignInfo }
    }

    @Test
    fun wizardStepsToSuccess() {
        BizKit.start()
        val f = MineKit.mine(BizKit.newUser())
        MineKit.entry(f, 9)
        ((MineKit.next() as SigningManageActivity).binding as SigningManageBinding).button.performClick()
        (ShadowDialog.getLatestDialog() as ContentDialog).binding.tvAction.performClick()

        // The phone screen is reached only after the terms dialog's action button is tapped.
        val pb = (MineKit.next() as SigningInputPhoneActivity).binding as DialogViewBinding
        // Three digits fail the 11-digit check, so the error text shows and no next screen is
        // started.
        pb.etPhone.setText("123")
        pb.btnNext.performClick()
        assertEquals("请输入正确的11位手机号", pb.tvPhoneError.text.toString())
        // A fresh number, so the server holds no earlier sign for it.
        val phone = BizKit.newUser()
        pb.etPhone.setText(phone)
        pb.btnNext.performClick()

        val vb = (MineKit.next() as SigningInputVCodeActivity).binding as VCodeBinding
        // Earlier toasts are cleared, so the wait below can only end on this attempt's toast.
        ShadowToast.reset()
        // Reads the code the server sent to this phone; the `!!` fails the test if no SMS was
        // recorded.
        val code = TestServer.server.lastSms(phone)!!
        // The wrong code always differs from the real one: if the real code is "0000" it sends
        // "1111", otherwise "0000".
        vb.codeInput.setText(if (code == "0000") "1111" else "0000")
        vb.nextButton.performClick()
        // The error toast arrives after the server answers, not right after the click.
        HomeKit.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        vb.codeInput.setText(code)
        vb.nextButton.performClick()

        // status 10: confirm the account binding; 20: collection accounts opened; 40: settlement
        val s1 = MineKit.next() as SigningBindingStep1Activity
        // The first binding step opens at status 10, the account binding confirmation.
        assertEquals(10, s1.signInfo!!.status)
        (s1.binding as SigningStep1Binding).btnConfirm.performClick()
        ((MineKit.next() as SigningBindingStep2Activity).binding as SigningStep2Binding).tvConfirm.performClick()
        ((MineKit.next() as SigningBindingStep3Activity).binding as SigningTipsBinding).btnConfirm.performClick()
        val done = MineKit.next() as SigningSuccessActivity
        // After the three confirmations the sign reaches status 99, the finished state asserted
        // here and in the list.
        assertEquals(99, done.signInfo!!.status)
        (done.binding as SigningSuccessBinding).run {
            // A new sign shows no fans and a 10% income share.
            assertEquals(listOf("粉丝数  0", "10%"), listOf(tvFansNumber, tvIncomePercentage).map { it.text.toString() })
            // the bind steps' periods have their end dates; a new sign is not yet authorized
            assertTrue(tvAccountBindTime.text.matches(Regex("\\d{4}/\\d\\d/\\d\\d - \\d{4}/\\d\\d/\\d\\d")))
            assertTrue(tvSettleBindTime.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d - \\d{4}-\\d\\d-\\d\\d")))
            assertEquals("去授权", tvAuth.text.toString())
            // 去授权 through the Douyin stand-in: the reloaded sign shows its expiry
            tvAuth.performClick()
            MineKit.next() as DouYinEntryActivity
            // The auth round trip reloads the sign; the wait ends once the expiry text has its
            // suffix.
            HomeKit.until { tvExpiresIn.text.endsWith(" 授权过期") }
            assertTrue(tvExpiresIn.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d [\\d:]+ 授权过期")))
            // Once authorized, the button's label changes from the first-time label to the update
            // label.
            assertEquals("更新授权", tvAuth.text.toString())
        }
        // Exactly one sign is listed, at status 99 with authStatus 1, so the authorization was
        // stored on the server.
        assertEquals(listOf(99 to 1), list(f).map { it.status to it.authStatus })
    }
}
