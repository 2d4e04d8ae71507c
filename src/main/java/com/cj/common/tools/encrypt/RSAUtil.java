/*
 * Encrypts a string with an RSA public key given as Base64 text, and returns the ciphertext as
 * Base64 with no line wrapping.
 */
package com.cj.common.tools.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    /** RSA/ECB/PKCS1 of data with a Base64 X.509 public key, Base64 (no wrap); null on failure. */
    public static String encryptByPublicKey(String publicKey, String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes() uses the platform default charset. PKCS#1 padding allows at most the key
            // size in bytes minus 11 per block, so longer input throws.
            return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception gives null, whether from bad Base64, bad key bytes, null arguments or
            // oversized data, so callers must check for it.
            return null;
        }
    }
}
