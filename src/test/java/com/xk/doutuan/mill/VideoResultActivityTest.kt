/*
 * Builds VideoResultActivity straight from an intent with a msg extra and checks its two exits.
 * With a message, the text is shown, and the button finishes the activity with RESULT_OK. With a
 * null message, the text view is hidden. The close icon leaves the result at RESULT_CANCELED,
 * which is Activity's default when no result is set.
 */
package com.xk.doutuan.mill

import android.app.Activity
import android.content.Intent
import android.view.View
import com.xk.doutuan.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The result screen: the message shown, the button hands RESULT_OK back, back only closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class VideoResultActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its binding is ready.
     */
    private fun open(msg: String?) = Robolectric.buildActivity(VideoResultActivity::class.java,
        Intent(App.getAppContext(), VideoResultActivity::class.java).putExtra("msg", msg)).setup().get()

    @Test
    fun doneReturnsOk() {
        val activity = open("视频已保存到相册")
        assertEquals("视频已保存到相册", activity.binding.messageView.text.toString())
        activity.binding.button.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun backWithoutMessage() {
        val activity = open(null)
        assertEquals(View.GONE, activity.binding.messageView.visibility)
        activity.binding.imgClose.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
