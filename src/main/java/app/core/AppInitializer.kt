package app.core

import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.xk.doutuan.App

/** Starts the third-party SDKs; called only once the user has agreed to the terms. */
object AppInitializer {
    fun initSdks() {
        val context = App.appContext
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "official", UMConfigure.DEVICE_TYPE_PHONE, "")
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
    }
}
