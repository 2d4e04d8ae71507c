/*
 * Holds two tests on Home's messages. The first opens MessageListActivity from the icon, waits for
 * the single page of 12 messages, and taps the first unread one. It then checks both the detail
 * page's url and the row turning read. The second closes the notice bar and starts Home again,
 * expecting a different latest message.
 */
package com.xk.doutuan.home6

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.view.View
import app.msg.MsgAdapter
import binding.MsgListBinding
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.web.NormalWebViewActivity
import com.xk.doutuan.mine.msg.MessageListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** System messages from Home: the icon opens the list, a tapped row opens its detail and is marked read, the notice bar closes. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    @get:Rule val settled = RequestsSettled()
    @Test
    fun homeIconOpensListAndTapMarksRead() {
        HomeKit.login()
        val home = HomeKit.startHome()
        home.binding.messageIcon.performClick()
        // Read without a wait, since the click starts the list activity at once.
        val next = shadowOf(home.application).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(MessageListActivity::class.java, next).setup().get()
        val binding = activity.binding as MsgListBinding
        val adapter = binding.recyclerView.adapter as MsgAdapter
        assertTrue(HomeKit.until { adapter.data.size == 12 })
        // hasNextPage is false, so all 12 came on one page and no load-more will follow.
        assertFalse(activity.hasNextPage)
        // isRead is a string flag: "0" before the tap and "1" after it.
        assertEquals("0", adapter.data[0].isRead)
        binding.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        binding.recyclerView.layout(0, 0, 1080, 1920)
        binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row opens its H5 detail page (which marks it read on the server) and shows as read.
        val web = HomeKit.next(NormalWebViewActivity::class.java)
        // The expected url joins the stored h5_url, the stored user id and the tapped message's
        // id.
        assertEquals("${MMkvUtil.get("h5_url", "")}msgDetails?userId=${MMkvUtil.get("user_id", "")}&msgDetailId=${adapter.data[0].id}",
            shadowOf(web.binding.webView).lastLoadedUrl)
        assertTrue(HomeKit.until { adapter.data[0].isRead == "1" })
    }

    @Test
    fun closedNoticeIsNotShownAgain() {
        HomeKit.login("13900000003")
        var home = HomeKit.startHome()
        assertTrue(HomeKit.until { home.binding.noticeBar.visibility == View.VISIBLE })
        // The id of the notice the bar shows, compared after the restart.
        val first = home.latestMsg!!.id
        home.binding.noticeClose.performClick()
        assertEquals(View.GONE, home.binding.noticeBar.visibility)
        Thread.sleep(500)
        home = HomeKit.startHome()
        assertTrue(HomeKit.until { home.latestMsg != null })
        // A different latest message means the closed notice is not offered again.
        assertNotEquals(first, home.latestMsg!!.id)
    }
}
