/*
 * Walks the Mine page and the screens it opens. MineKit logs in as an existing account or a new
 * BizKit user and reaches MineFragment through Home's entry 5. Rows are found by title text and
 * grid entries by HomeEnter id. Each screen opened is built from the next started intent by
 * MineKit.next. Loads are awaited with MineKit.until before asserting, and refresh is checked with
 * HomeKit.pull.
 */
package com.xk.doutuan.mine

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.home2.MineFragment
import app.integral.IntegralViewModel
import app.ui.adapter.FansItemProvider
import app.ui.adapter.HomeEnterItemProvider
import binding.FansSearchListBinding
import binding.FragmentMineBinding
import binding.IntegralBinding
import binding.ShareBinding
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.biz.BizKit
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.mine.fans.FansInfo
import com.xk.doutuan.mine.fans.FansListActivity
import com.xk.doutuan.mine.fans.FansSearchListActivity
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.mine.integral.act.IntegralActivity
import com.xk.doutuan.mine.share.ShareActivity
import com.xk.doutuan.web.NormalWebViewActivity
import java.io.File
import mine.integral.ui.IntegralDetailAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import share.InviteFansAdapter
import shared.CollectionUtils

/** Mine page (Home's entry 5, route /app/mine) and what its rows and entry grid open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MineJobsTest {
    @get:Rule val settled = RequestsSettled()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun next() = MineKit.next()

    private fun mine(phone: String) = MineKit.mine(phone)

    private fun MineFragment.mb() = MineKit.run { mb() }

    /**
     * Compares each row's tv_title with the string resource; first throws if no row matches.
     */
    private fun row(f: MineFragment, title: Int): View =
        f.mb().itemContainer.children.first { it.findViewById<TextView>(R.id.tv_title).text == f.getString(title) }

    private fun entry(f: MineFragment, id: Long) = MineKit.entry(f, id)

    @Test
    fun profileGridClearCacheAndAgreement() {
        val f = mine("13800000001")
        // The phone number appears only after the user info has loaded.
        MineKit.until { f.mb().tvPhone.text.isNotEmpty() }
        assertEquals("13800000001", f.mb().tvPhone.text.toString())
        // This account is expected to show seven rows and nine grid entries.
        assertEquals(7, f.mb().itemContainer.childCount)
        MineKit.until { f.mb().list.adapter != null }
        assertEquals(9, (f.mb().list.adapter as HomeEnterItemProvider).data.size)

        // A 4 KB file in the cache dir must be gone after the clear-cache row is used.
        val junk = File(app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        row(f, R.string.my_clear_native).performClick()
        MineKit.until { ShadowToast.getTextOfLatestToast() == "缓存清理完成" }
        assertFalse(junk.exists())
        assertEquals("0KB", f.cacheSizeView!!.text.toString())

        row(f, R.string.my_yhxy).performClick()
        val web = next() as NormalWebViewActivity
        // The agreement row opens the web view on a URL ending in userProtocol.
        assertTrue(web.url!!.endsWith("userProtocol"))
    }

    @Test
    fun pointsBalanceAndHistory() {
        val f = mine("13800000001")
        row(f, R.string.sj_title_integral).performClick()
        val points = next() as IntegralActivity
        val b = points.binding as IntegralBinding
        // A separate view model fetches the balance, so the expected figures come from the server
        // rather than from the screen.
        val vm = IntegralViewModel()
        val balance = MineKit.await(vm.balItg { })!!
        MineKit.until { b.selfPointsText.text.toString() == balance.selfPoints }
        assertEquals(balance.selfPoints, b.selfPointsText.text.toString())
        assertEquals(balance.giveAwayPoints, b.giveAwayPointsText.text.toString())
        // the history page in the pager
        fun history() = points.supportFragmentManager.fragments.firstNotNullOfOrNull {
            it.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as? IntegralDetailAdapter }
        MineKit.until { history()?.data?.isNotEmpty() == true }
        assertTrue(history()!!.data.isNotEmpty())
        // The first IntegralFragment that has a binding is the page that gets pulled.
        val page = points.supportFragmentManager.fragments.filterIsInstance<mine.integral.ui.IntegralFragment>().first { it.binding != null }
        assertTrue(HomeKit.pull(page.binding!!.refreshLayout))
    }

    @Test
    fun inviteListAndShareToWeChat() {
        var sent: SendMessageToWX.Req? = null
        // A dynamic proxy implements IWXAPI: sendReq stores the request and returns true, and
        // every other call returns null.
        val wx = java.lang.reflect.Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            if (m.name == "sendReq") { sent = a[0] as SendMessageToWX.Req; true } else null
        }
        // the app's WeChat client: catch what it is asked to send
        val lazy = CollectionUtils::class.java.getDeclaredField("api\$delegate").apply { isAccessible = true }.get(null)
        // Reaches CollectionUtils' lazy api delegate by reflection and overwrites its cached
        // _value with the proxy, so the app's share code sends through it.
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, wx)

        val f = mine("13800000001")
        // Grid entry 12 opens ShareActivity.
        entry(f, 12)
        val share = next() as ShareActivity
        val b = share.binding as ShareBinding
        // The invite list must load before share is tapped.
        MineKit.until { (b.recyclerView.adapter as InviteFansAdapter).data.isNotEmpty() }
        b.ivShare.performClick()
        MineKit.until { sent != null }
        // The request goes to a chat session as a web page whose URL contains files/app.apk.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent!!.scene)
        assertTrue((sent!!.message.mediaObject as WXWebpageObject).webpageUrl.contains("files/app.apk"))
        assertTrue(sent!!.message.title.startsWith("下载抖团APP"))
    }

    @Test
    fun shareRefusedWithoutSignedShop() {
        BizKit.start()
        // BizKit.newUser gives an account with no signed shop, so share shows the refusal toast
        // instead of sending.
        val f = mine(BizKit.newUser())
        entry(f, 12)
        val share = next() as ShareActivity
        // Clears toasts so that the latest one comes from this tap.
        ShadowToast.reset()
        (share.binding as ShareBinding).ivShare.performClick()
        assertEquals("您未签约店铺，无邀请权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fansListAndSearch() {
        val f = mine("13800000001")
        // Grid entry 10 opens FansListActivity.
        entry(f, 10)
        val list = next() as FansListActivity
        val fans = list.binding.rvFans.adapter as FansItemProvider
        MineKit.until { fans.data.isNotEmpty() }
        assertTrue(fans.data.size >= 3)
        list.binding.ivSearch.performClick()
        val search = next() as FansSearchListActivity
        val sb = search.binding as FansSearchListBinding
        ShadowToast.reset()
        sb.tvSearch.performClick()
        // Searching with an empty box shows a prompt toast instead of querying.
        assertEquals("请输入", ShadowToast.getTextOfLatestToast())
        sb.etSearch.setText("粉丝2")
        sb.tvSearch.performClick()
        val found = sb.recyclerView.adapter as FansItemProvider
        MineKit.until { found.data.isNotEmpty() }
        // Every result's name contains the query text.
        assertTrue(found.data.all { (it as FansInfo).name.contains("粉丝2") })
        assertTrue(HomeKit.pull(sb.refreshLayout))
    }
}
