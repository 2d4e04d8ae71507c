package com.xk.doutuan.goods

import android.app.Activity
import android.content.Intent
import app.home.HomeViewModel
import com.xk.doutuan.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PayActivityTest {
    @Test
    fun buyPointsPackageCreatesOrderAndAlipayAnswersUnpaid() {
        loginAs("13800000000")
        val intent = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("manageId", "m1").putExtra("moduleId", "md1")
        val activity = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        waitFor { activity.binding.tvPay.text.toString() == "去支付30元" }
        assertEquals("100积分，可下载10个素材", activity.binding.tvPackageContent.text.toString())

        activity.binding.rlPay.performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val orderId = shadowOf(activity).resultIntent.getStringExtra("orderId")!!
        // The order is on the server, and still unpaid: the Alipay stand-in never pays.
        val status = runBlocking { HomeViewModel().apiService.getOrderPayInfo(orderId) }.data
        assertEquals("0", status)
    }
}
