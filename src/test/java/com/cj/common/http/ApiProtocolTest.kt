/*
 * Sends one API request through HttpManage with the four protocol interceptors against a
 * MockWebServer, then checks the protocol in both directions. The queued answer is built the way
 * the client must undo it: an AES-CBC ciphertext with its IV prepended, Base64 encoded into
 * encryptData. From the recorded request, the test decrypts the encryptMessage body with aesKey
 * and the randomStr IV, recomputes the MD5 sign header, and RSA-decrypts the X-Ticket header back
 * to the AES key. All key material comes from StubHosts.settings().
 */
package com.cj.common.http

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.os.Looper
import android.util.Base64
import codemanager.CodeViewModel
import com.cj.common.http.service.HttpManage
import app.net.interceptor.DecryptInterceptor
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.JsonBodyInterceptor
import app.net.interceptor.SignInterceptor
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.xk.doutuan.App
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.StubHosts
import java.io.File
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** A request through HttpManage's protocol interceptors, checked against the server's rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ApiProtocolTest {
    @get:Rule val settled = RequestsSettled()
    private val server = MockWebServer()

    /**
     * Read when the test instance is built, before the test changes stub.port, so stop() can put
     * back the value TestServer set.
     */
    private val sharedPort = System.getProperty("stub.port")

    /**
     * Puts the system properties back so that later tests in the same JVM reach their own server
     * again.
     */
    @After fun stop() {
        server.shutdown(); System.clearProperty("stub.config")
        if (sharedPort != null) System.setProperty("stub.port", sharedPort) else System.clearProperty("stub.port")
    }

    /**
     * Lowercase hex MD5, with each byte written as two hex digits.
     */
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun aes(mode: Int, key: String, iv: ByteArray, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv)) }.doFinal(data)

    @Test
    fun signedEncryptedRequestAndDecryptedAnswer() {
        server.start()
        val settings = StubHosts.settings()
        val config = File.createTempFile("stub", ".properties")
        // Copies the stub properties with the port line changed to this MockWebServer's port.
        config.writeText(File("../stubs/stub.properties").readText().replace(Regex("(?m)^port=.*$"), "port=${server.port}"))
        System.setProperty("stub.config", config.path)
        System.setProperty("stub.port", server.port.toString())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val key = settings.getProperty("aesKey")
        val iv = "0123456789abcdef".toByteArray()
        // The IV is prepended to the ciphertext, so the first 16 bytes of the decoded value are
        // the IV.
        val encryptData = Base64.encodeToString(iv + aes(Cipher.ENCRYPT_MODE, key, iv, "\"done\"".toByteArray()), Base64.NO_WRAP)
        server.enqueue(MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"encryptData\":\"$encryptData\"}"))

        HttpManage.init("https://app.example:6118/", listOf(JsonBodyInterceptor(), HeaderInterceptor(), SignInterceptor(), DecryptInterceptor()), ArrayList())
        HttpManage.updateRetrofit()
        val vm = CodeViewModel()
        var answer: String? = null
        // apiRequest returns LiveData; the observer stores the decrypted answer.
        vm.apiRequest({ CodeViewModel.getApi(vm).rejectCode("7", "ok") }).observeForever { answer = it }
        val deadline = System.currentTimeMillis() + 10_000
        // Runs the main looper until the answer arrives or 10 seconds pass. On timeout, answer
        // stays null and the next assertion fails.
        while (answer == null && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("done", answer)

        val request = server.takeRequest()
        assertEquals("/ttg/app/code/reject", request.path)
        // The body is JSON whose encryptMessage field holds the Base64 AES ciphertext of the real
        // parameters.
        val sent = Gson().fromJson(request.body.readUtf8(), Map::class.java)["encryptMessage"] as String
        val body = String(aes(Cipher.DECRYPT_MODE, key, settings.getProperty("randomStr").toByteArray(), Base64.decode(sent, Base64.DEFAULT)))
        assertEquals(mapOf("id" to "7", "auditRemark" to "ok"), Gson().fromJson(body, Map::class.java))
        // The sign input is built as follows: the body parameters as key=value pairs (auditRemark
        // before id), then fixed values, the imei and timestamp headers, and the MD5 of
        // X-Tracking-ID, all joined by &. The sign header must be the MD5 of that string.
        val expected = md5("auditRemark=ok&id=7&010226&1.2.26&ANDROID&${request.getHeader("imei")}&" +
            "${request.getHeader("timestamp")}&${md5(request.getHeader("X-Tracking-ID")!!)}")
        assertEquals(expected, request.getHeader("sign"))
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply {
            init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(settings.getProperty("privateKey"), Base64.DEFAULT))))
        }
        // X-Ticket carries the AES key encrypted with RSA PKCS#1; the private key from the
        // settings must recover it exactly.
        assertEquals(key, String(rsa.doFinal(Base64.decode(request.getHeader("X-Ticket"), Base64.DEFAULT))))
    }
}
