package com.xk.doutuan.home6

import android.view.View
import app.msg.MsgAdapter
import binding.MsgListBinding
import com.xk.doutuan.App
import com.xk.doutuan.mine.msg.MessageListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** System messages: the list pages in from the server; tapping a row marks it read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MessageJobsTest {
    @Test
    fun listLoadsAndTapMarksRead() {
        HomeKit.login()
        val activity = Robolectric.buildActivity(MessageListActivity::class.java).setup().get()
        val binding = activity.binding as MsgListBinding
        val adapter = binding.recyclerView.adapter as MsgAdapter
        assertTrue(HomeKit.until { adapter.data.size == 12 })
        assertFalse(activity.hasNextPage)
        assertEquals("0", adapter.data[0].isRead)
        binding.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        binding.recyclerView.layout(0, 0, 1080, 1920)
        binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(HomeKit.until { adapter.data[0].isRead == "1" })
    }
}
