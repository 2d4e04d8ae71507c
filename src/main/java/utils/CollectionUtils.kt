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
