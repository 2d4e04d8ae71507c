package utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CollectionUtils {
    private const val AES = "AES/CBC/PKCS5Padding"

    /** Base64 (no wrap) of AES/CBC of data with the given key and IV strings. */
    @JvmStatic
    fun encrypt(data: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance(AES)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }

    /** data: Base64 of IV (16 bytes) followed by the AES/CBC ciphertext. */
    @JvmStatic
    fun decrypt(data: String, key: String): String {
        val bytes = Base64.decode(data, Base64.DEFAULT)
        val cipher = Cipher.getInstance(AES)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    /** The business-school H5 page under the stored h5_url. */
    @JvmStatic
    fun getSchoolUrl(): String = (com.cj.common.dataLocal.MMkvUtil.get("h5_url", "https://h5.example:6158/") as String) + "school"

    private var lastClickTime = 0L

    /** True for a tap within 500 ms of the last one let through (a repeat tap to ignore). */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        if (now - lastClickTime < 500) return true
        lastClickTime = now
        return false
    }

    /** The status bar's height in pixels (the system dimen), 0 when the system has none. */
    @JvmStatic
    fun getStatusBarHeight(context: android.content.Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The display's full height in pixels, system bars included. */
    @JvmStatic
    fun getRealScreenHeight(context: android.content.Context): Int {
        val point = android.graphics.Point()
        val wm = context.getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealSize(point)
        return point.y
    }

    /** A stored login token means a logged-in user. */
    @JvmStatic
    fun isLoggedIn(): Boolean = (com.cj.common.dataLocal.MMkvUtil.get("token", "") as String).isNotEmpty()

    private var lastAccepted = 0L

    /** Fast-tap guard of the drama editor's buttons: true within 500 ms of the last accepted tap. */
    @JvmStatic
    fun isBusy(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        if (now - lastAccepted < 500) return true
        lastAccepted = now
        return false
    }
}
