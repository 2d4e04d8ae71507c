/*
 * Logs in, waits for Home's update dialog, taps its update button and captures the installer
 * intent that starts. The APK it saved must match, byte for byte, what the test server serves.
 */
package com.xk.doutuan.home6

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.content.Intent
import binding.UpdateDialogBinding
import com.xk.doutuan.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** Update: Home's version check offers the newer build; tapping update downloads it and opens the installer. */
@RunWith(RobolectricTestRunner::class)
class UpdateJobsTest {
    @get:Rule val settled = RequestsSettled()
    @Test
    fun updateFromHomeDownloadsTheApkAndOpensTheInstaller() {
        HomeKit.login()
        val home = HomeKit.startHome()
        assertTrue(HomeKit.until { home.dialog?.isShowing == true })
        (home.dialog!!.binding as UpdateDialogBinding).updateButton.performClick()
        lateinit var install: Intent
        assertTrue(HomeKit.until { shadowOf(home.application).nextStartedActivity?.also { install = it } != null })
        // The MIME type of an APK, which directs the intent to a package installer.
        assertEquals("application/vnd.android.package-archive", install.type)
        val served = URL("http://127.0.0.1:${TestServer.server.port()}/files/app.apk").readBytes()
        // temp.apk in the external cache dir is where the download lands.
        assertTrue(File(home.externalCacheDir, "temp.apk").readBytes().contentEquals(served))
    }
}
