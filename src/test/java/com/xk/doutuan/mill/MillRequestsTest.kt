package com.xk.doutuan.mill

import app.mill.AddMillTimesCoroutine
import app.mill.BackGroundListCoroutine
import app.mill.BackGroundViewModel
import app.mill.CheckTimesCoroutine
import app.mill.VideoHandleViewModel
import com.cj.common.http.exception.HttpException
import com.xk.doutuan.App
import com.xk.doutuan.mill.MillKit.await
import com.xk.doutuan.mill.MillKit.until
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mill's requests on the stand-in server: options, backgrounds, today's runs and the daily limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MillRequestsTest {

    @Before fun login() = MillKit.freshUser()

    @Test
    fun optionsAndBackgrounds() {
        val random = await(VideoHandleViewModel().getMillRandom(12))!!
        assertTrue(random.menuList.isNotEmpty())
        assertEquals(80, random.materialElreRexCaptureHeight)
        val vm = BackGroundViewModel()
        val pictures = await(vm.apiRequest(BackGroundListCoroutine(vm, null)))!!
        assertTrue(pictures.isNotEmpty() && pictures.all { it.fileAddress.isNotEmpty() })
    }

    @Test
    fun runsCountDownToTheDailyLimit() {
        val vm = VideoHandleViewModel()
        val left = await(vm.getCountData())!!
        repeat(left) { runBlocking { AddMillTimesCoroutine(vm, null)() } }
        vm.reset()
        assertEquals(0, await(vm.getCountData()))
        var error: Throwable? = null
        vm.apiRequest(CheckTimesCoroutine(vm, null)) { error = it }.observeForever { }
        until { error != null }
        assertEquals(100601, (error as HttpException).code)
    }
}
