/*
 * Static bindings to functions in native-lib, which the static block loads when the class is first
 * used. Every method is implemented natively, so only these signatures are visible.
 */
package com.cj.common.jni;

import android.content.Context;

/**
 * jni工具
 */
public class JNIUtil {

    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError and the class fails to
        // initialize.
        System.loadLibrary("native-lib");
    }

    /**
     * jni 加载
     */
    public static native void init();

    /**
     * 获取sha1
     */
    public static native String getSha1(Context context);

    /**
     * md5
     */
    public static native String md5(byte[] bytes);

    /**
     * 获取aes密钥
     */
    public static native String getAesKey(Context context);

    /**
     * 获取公钥
     */
    public static native String getPublicKey();

    /**
     * 获取随机字符串
     */
    public static native String getRandomStr(Context context);

    /**
     * 校验sha1
     *
     * @return false 不合法
     */
    public static native boolean verifySha1(Context context);

}
