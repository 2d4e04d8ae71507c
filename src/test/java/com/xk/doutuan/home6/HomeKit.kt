package com.xk.doutuan.home6

import app.login.AccountKit
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.login.UserApi
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.TestServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.main.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

/** Test helper: the app started from its launcher; the client logged in as the login code does. */
object HomeKit {
    fun login(phone: String = "13800000002") = runBlocking {
        AccountKit.start()
        val info = HttpManage.create(UserApi::class.java).login(phone, "123456").data!!
        MMkvUtil.put("token", info.token)
        MMkvUtil.put("user_id", info.userId)
    }

    /** Runs the main looper, its clock moving on, until [done] holds (30 s at most: a shared machine may stall). */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return false
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Pulls [layout] down with a finger; true once the refresh it released has been ended by the list's answer. */
    fun pull(layout: SmartRefreshLayout): Boolean {
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Int) = layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y.toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, 100)
        for (y in 130..1500 step 30) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, 1500)
        return layout.state == RefreshState.RefreshReleased && until { layout.state == RefreshState.None }
    }

    /** Launches the launcher activity; answers the agreement with [button] if it shows. */
    fun splash(button: Int = DialogInterface.BUTTON_POSITIVE): SplashActivity {
        TestServer.server
        ShadowDialog.reset()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val started = { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(until { agreement() != null || started() })
        agreement()?.getButton(button)?.performClick()
        until { started() || splash.isFinishing }
        return splash
    }

    /** The agreement dialog while it shows (a Home started before may show its own pop-ups meanwhile). */
    fun agreement() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    fun startHome(): HomeActivity {
        splash()
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
    }

    /** Lays [list] out on a phone-sized screen and taps its row at [position]. */
    fun tap(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The activity the app started last, built and set up. */
    fun <T : android.app.Activity> next(cls: Class<T>): T {
        lateinit var intent: Intent
        assertTrue(until { shadowOf(app).nextStartedActivity?.also { intent = it } != null })
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
