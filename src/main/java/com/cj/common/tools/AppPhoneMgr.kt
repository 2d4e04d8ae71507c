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
    }
}
