package app.login

import android.os.Looper
import androidx.lifecycle.LiveData
import app.net.interceptor.DecryptInterceptor
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.JsonBodyInterceptor
import app.net.interceptor.SignInterceptor
import com.cj.common.http.service.HttpManage
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.ServerSocket

/** Test helper: the stand-in server on a free port, the app's client set up as its splash does it. */
object AccountKit {
    private lateinit var server: StubServer
    private val log = ByteArrayOutputStream()
    private val console = System.out

    fun start() {
        val port = ServerSocket(0).use { it.localPort }
        val config = File.createTempFile("stub", ".properties")
        config.writeText(File("../stubs/stub.properties").readText().replace(Regex("(?m)^port=.*$"), "port=$port"))
        System.setProperty("stub.config", config.path)
        System.setProperty("stub.seed", File("../stubs/server/seed.json").absolutePath)
        log.reset()
        System.setOut(PrintStream(log, true))
        server = StubServer.start(port)
        HttpManage.init("https://app.example:6118/",
            listOf(JsonBodyInterceptor(), HeaderInterceptor(), SignInterceptor(), DecryptInterceptor()), ArrayList())
        HttpManage.updateRetrofit()
    }

    fun stop() {
        server.stop()
        System.setOut(console)
        System.clearProperty("stub.config")
        System.clearProperty("stub.seed")
    }

    /** The last verify code the server sent to [phone], read from its log. */
    fun smsCode(phone: String) = Regex("SMS to $phone: (\\d+)").findAll(log.toString()).last().groupValues[1]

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

    /** The toast a refused request shows. */
    fun <T> refusal(data: LiveData<T>): String? {
        ShadowToast.reset()
        data.observeForever { }
        until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }
}
