/*
 * Logs in, opens Home's second tab, waits for the feed's 15 videos, taps the first and builds
 * HotVideoActivity from the intent that the tap started. The player must stay open and show the
 * goods card and the first video's title.
 */
package com.xk.doutuan.home6

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.view.View
import app.hotvideo.VideoListAdapter
import binding.HotVideoBinding
import com.xk.doutuan.hotvideo.HotVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hot videos from Home: the feed tab lists the server's videos; a tapped one is verified and played with its goods card. */
@RunWith(RobolectricTestRunner::class)
class HotVideoJobsTest {
    @get:Rule val settled = RequestsSettled()
    @Test
    fun feedVideoOpensInThePlayerWithItsGoods() {
        HomeKit.login()
        val home = HomeKit.startHome()
        val b = home.binding
        b.secondTabText.performClick()
        val feed = b.videoList.adapter as VideoListAdapter
        assertTrue(HomeKit.until { feed.data.size == 15 })
        // Without a measure and layout pass the RecyclerView has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        b.videoList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        b.videoList.layout(0, 0, 1080, 1920)
        b.videoList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lateinit var next: android.content.Intent
        assertTrue(HomeKit.until { shadowOf(home.application).nextStartedActivity?.also { next = it } != null })
        val player = Robolectric.buildActivity(HotVideoActivity::class.java, next).setup().get()
        // A player that finished during setup fails the test, so setup must have accepted the
        // video.
        assertTrue(!player.isFinishing)
        val pb = player.binding as HotVideoBinding
        assertEquals(View.VISIBLE, pb.clGoods.visibility)
        // The first row of the feed carries this title in the server's data.
        assertEquals("热门视频1", pb.tvTitle.text.toString())
    }
}
