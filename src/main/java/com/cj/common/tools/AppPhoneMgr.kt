/*
 * Static helpers over platform APIs: the ANDROID_ID secure setting, with an empty string when the
 * platform returns null; the OS release string; and a view intent that opens a url.
 */
package com.cj.common.tools

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

class AppPhoneMgr {
    companion object {
        /** The device's ANDROID_ID. */
        @SuppressLint("HardwareIds")
        fun getDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        /** The Android release name, e.g. "14". */
        fun getSDKVersionName(): String? = android.os.Build.VERSION.RELEASE

        /** Opens [url] in the system browser. */
        @JvmStatic
        fun toSystemBrowser(context: Context, url: String) {
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
            // NEW_TASK lets the intent start from a context that is not an activity, such as the
            // application context.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
