package com.xk.doutuan.home6

import app.home.helper.CodeListFragment
import app.home.helper.HomeMenuAdapter
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Serial codes from Home's menu: MainActivity's first tab lists the server's unused codes. */
@RunWith(RobolectricTestRunner::class)
class CodeJobsTest {
    @Test
    fun homeMenuOpensTheCodeList() {
        HomeKit.login("13800000001")
        val home = HomeKit.startHome()
        val menu = home.binding.menuList
        assertTrue(HomeKit.until { (menu.adapter?.itemCount ?: 0) > 0 })
        HomeKit.tap(menu, (menu.adapter as HomeMenuAdapter).data.indexOfFirst { (it as HomeEnter).id == 7L })
        val main = HomeKit.next(MainActivity::class.java)
        lateinit var page: CodeListFragment
        assertTrue(HomeKit.until { main.supportFragmentManager.fragments.filterIsInstance<CodeListFragment>().firstOrNull()?.also { page = it } != null })
        assertTrue(HomeKit.until { page.adapter.data.size >= 12 && page.binding!!.tvUnusedCount.text == "12" })
        assertTrue(page.adapter.data.all { it.isUse == 0 })
    }
}
