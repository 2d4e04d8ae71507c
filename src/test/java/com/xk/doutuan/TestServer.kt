package com.xk.doutuan

import android.os.Looper
import com.cj.common.http.service.HttpManage
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import stubs.server.StubServer

/** The stand-in backend for the tests: one per test sandbox, on a free port the host setting points at. */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("stub.port", it.port().toString()) }
    }
}

/**
 * Ends each test with no request of the app's client in flight and the main looper run empty: an answer
 * still on its way would reach the main looper after Robolectric's reset and lay out an old screen
 * inside the next test's setup, before that test has an application.
 */
class RequestsSettled : ExternalResource() {
    override fun after() {
        val retrofit = HttpManage::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 45_000
        var quiet = 0
        // an answer hops from the client's thread to an IO thread before the main looper: quiet five times in a row
        while (quiet < 5) {
            looper.idle()
            val dispatcher = ((retrofit.get(null) as Retrofit?)?.callFactory() as OkHttpClient?)?.dispatcher
            val open = dispatcher?.run { runningCallsCount() + queuedCallsCount() } ?: 0
            quiet = if (open == 0 && looper.isIdle) quiet + 1 else 0
            check(System.currentTimeMillis() < end) { "$open requests still in flight" }
            Thread.sleep(20)
        }
    }
}
