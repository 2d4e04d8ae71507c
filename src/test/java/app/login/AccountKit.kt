package app.login

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import app.net.interceptor.DecryptInterceptor
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.JsonBodyInterceptor
import app.net.interceptor.SignInterceptor
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.TestServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Test helper: the shared stand-in server, the app's client set up as its splash does it. */
object AccountKit {
    fun start() {
        TestServer.server
        HttpManage.init("https://app.example:6118/",
            listOf(JsonBodyInterceptor(), HeaderInterceptor(), SignInterceptor(), DecryptInterceptor()), ArrayList())
        HttpManage.updateRetrofit()
        // ARouter keeps the first test's Application in a static: point it at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        // The tap guards keep the last test's tap time, and each test's clock starts again
        listOf("lastClickTime", "lastAccepted").forEach {
            utils.CollectionUtils::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, -1000L)
        }
    }

    /** The verify code the server sent to [phone]. */
    fun smsCode(phone: String): String? = TestServer.server.lastSms(phone)

    /** Runs the main looper until [done] holds (10 s at most). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun <T> await(data: LiveData<T>): T? {
        var value: T? = null
        data.observeForever { value = it }
        until { value != null }
        return value
    }

    /** The view showing [text] in the dialog shown last. */
    fun shown(text: String, view: View = ShadowDialog.getLatestDialog().window!!.decorView): View? =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(text, g.getChildAt(it)) } }

    /** The toast a refused request shows. */
    fun <T> refusal(data: LiveData<T>): String? {
        ShadowToast.reset()
        data.observeForever { }
        until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }
}
