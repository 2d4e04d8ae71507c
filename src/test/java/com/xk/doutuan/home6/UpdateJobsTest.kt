package com.xk.doutuan.home6

import android.content.Intent
import app.home.UpdateAppViewModel
import app.home.checkAppVersionCoroutine
import app.model.ContextHolder
import com.xk.doutuan.App
import com.xk.doutuan.mine.msg.MessageListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import upgrade.AppUpgrader
import java.io.File
import java.net.URL

/** Update: the version check offers a newer build; AppUpgrader downloads it and opens the installer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class UpdateJobsTest {
    @Test
    fun newerVersionIsDownloadedAndInstallerOpened() {
        HomeKit.login()
        val version = runBlocking { checkAppVersionCoroutine(UpdateAppViewModel()) }.data!!
        assertEquals(1, version.updateFlag)
        val activity = Robolectric.buildActivity(MessageListActivity::class.java).setup().get()
        val upgrader = AppUpgrader(activity)
        AppUpgrader.initHttp(upgrader)
        upgrader.downloadApk(ContextHolder().apply { name = version.downloadUrl; timestamp = version.appVerCode }, null)
        val apk = File(activity.externalCacheDir, "temp.apk")
        lateinit var install: Intent
        assertTrue(HomeKit.until { shadowOf(activity.application).nextStartedActivity?.also { install = it } != null })
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(apk.readBytes().contentEquals(URL(version.downloadUrl).readBytes()))
    }
}
