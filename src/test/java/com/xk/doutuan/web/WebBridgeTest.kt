/*
 * Opens Home's entry 2 for a logged-in phone and checks the resulting web screen: its URL, its
 * secure window flag and the JsBridge registered under "hqBridge". The bridge methods are then
 * called directly, as the page's script would call them. The checks read the intents those calls
 * start, the stored token and the dialog the screen shows.
 */
package com.xk.doutuan.web

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.content.Intent
import android.view.WindowManager
import app.web.JsBridge
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.App
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.mine.MineKit
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

/** A web page opened from Home, and the calls its script makes on the JS bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WebBridgeTest {
    @get:Rule val settled = RequestsSettled()
    /**
     * Polls the shadow application for the next started intent; nextStartedActivity removes each
     * intent from the queue as it is read, so successive calls return successive launches.
     */
    private fun next(): Intent {
        var intent: Intent? = null
        MineKit.until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun bridgeAnswersUserNavigatesAndLogsOut() {
        // Home's entry 2: the business school page, kept from screenshots
        MineKit.homeEntry("13800000001", 2)
        val web = MineKit.next() as NormalWebViewActivity
        val view = shadowOf(web.binding.webView)
        assertTrue(view.lastLoadedUrl.endsWith("/h5/school"))
        assertTrue(web.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        val bridge = view.getJavascriptInterface("hqBridge") as JsBridge
        // The second assertion keeps this equality from passing when both the stored and the
        // returned token are empty.
        assertEquals(MMkvUtil.get("token", ""), bridge.getAppToken())
        assertTrue(bridge.getAppToken().isNotEmpty())
        assertEquals("1001", bridge.getUserId())

        // The started intent's "url" extra carries the second argument unchanged.
        bridge.routerJumper("3", "https://h5.example/next", "")
        assertEquals("https://h5.example/next", next().getStringExtra("url"))
        bridge.openMyWallet()
        assertEquals(WalletActivity::class.java.name, next().component!!.className)

        // Logging out starts the login screen with FLAG_ACTIVITY_CLEAR_TASK, clears the stored
        // token to "" and finishes the web screen; the assertions below check all three.
        bridge.logout()
        val login = next()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("", MMkvUtil.get("token", ""))
        assertTrue(web.isFinishing)
    }

    @Test
    fun productTappedInThePageAsksAUserWithoutSigningToSign() {
        MineKit.homeEntry("13800000002", 2)
        val web = MineKit.next() as NormalWebViewActivity
        val bridge = shadowOf(web.binding.webView).getJavascriptInterface("hqBridge") as JsBridge
        // The page's script calls the bridge on the WebView's own thread, not on the main thread.
        thread { bridge.openGoodsDetail("1") }.join()
        assertTrue(HomeKit.until { web.signTipsDialog.isShowing })
    }
}
