/*
 * Covers shared pieces: the Chucker HTTP inspector, which the app's own requests fill and its
 * notification opens; the QRUtils encode and decode round trip; and CircleSourceActivity started
 * from its manifest entry. The inspector's screens cannot be named from here, so start builds any
 * activity from the class name inside an intent and runs it through setup. The inspector test then
 * passes from list to detail and back to the list, and clears it.
 */
package com.xk.doutuan.common

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.app.NotificationManager
import android.graphics.Bitmap
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chuckerteam.chucker.R
import com.cj.common.tools.QRUtils
import com.xk.doutuan.circle.CircleSourceActivity
import com.xk.doutuan.home6.HomeKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The shared parts: the in-app HTTP inspector, QR codes, the test screens. */
@RunWith(RobolectricTestRunner::class)
class CommonJobsTest {
    /**
     * Applied to every test in the class through its public getter.
     */
    @get:Rule val settled = RequestsSettled()
    @Test
    fun inspectorRecordsListsShowsAndClearsTheAppsRequests() {
        // Starting Home makes real requests, which the inspector records and announces with a
        // notification.
        HomeKit.login()
        HomeKit.startHome()
        // the inspector's notification opens its list of the app's requests
        val nm = shadowOf(HomeKit.app.getSystemService(NotificationManager::class.java))
        assertTrue(HomeKit.until { nm.allNotifications.any { it.contentIntent != null } })
        // The PendingIntent's shadow exposes the Intent it wraps, which names the inspector's main
        // screen.
        val open = shadowOf(nm.allNotifications.first { it.contentIntent != null }.contentIntent).savedIntent
        val main = start(open).get()
        val list = main.findViewById<RecyclerView>(R.id.transactionsRecyclerView)
        // a tall list: the requests of the tests before this one are listed too
        val row = { (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { "banner/showInfo" in it.findViewById<TextView>(R.id.path).text } }
        // Measured unspecified and laid out 20000 px tall, so many rows get views. Requests from
        // earlier tests share the list, so the row is found by its path text rather than by
        // position.
        assertTrue(HomeKit.until { list.measure(0, 0); list.layout(0, 0, 1080, 20000); row() != null })
        row()!!.performClick()
        // The row's click starts the transaction screen, built here from the recorded intent.
        val shown = start(shadowOf(main).nextStartedActivity)
        // The screen fills its URL field only after it loads, so the wait checks for the requested
        // path.
        assertTrue(HomeKit.until { shown.get().findViewById<TextView>(R.id.url)?.text?.contains("banner/showInfo") == true })
        // back to the list; clear, answered yes
        shown.pause().stop().destroy()
        // The list fragment is the one whose view holds the same RecyclerView instance.
        val fragment = main.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.transactionsRecyclerView) === list }
        // The clear item opens a confirmation dialog; only its positive button empties the list.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.clear))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(HomeKit.until { list.adapter!!.itemCount == 0 })
    }

    /** Starts the activity [intent] names (the inspector's screens are internal to its library). */
    private fun start(intent: Intent) = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java), intent).setup()

    @Test
    fun qrCodeEncodesAndReadsBack() {
        // The text holds a URL query and a non-ASCII character, so the round trip must keep both.
        val text = "https://h5.example/invite?code=AB12&name=团"
        // With false the quiet border is kept, so the bitmap has the requested 300 px width.
        val code = QRUtils.generateBitmap(text, 300, 300, false)!!
        assertEquals(300, code.width)
        assertEquals(text, QRUtils.decodeQrCode(code))
        // white border cut off: the bitmap is the bare symbol
        val bare = QRUtils.generateBitmap(text, 300, 300, true)!!
        // With true the border is cut off, so the width is smaller but the symbol still decodes.
        assertTrue(bare.width < 300)
        assertEquals(text, QRUtils.decodeQrCode(bare))
        // Empty text gives no bitmap, and a blank 60x60 bitmap holds no code to read.
        assertNull(QRUtils.generateBitmap("", 300, 300, false))
        assertNull(QRUtils.decodeQrCode(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun circleSourceV1FromItsManifestEntryShowsTheLatestCircle() {
        HomeKit.login()
        val intent = Intent(HomeKit.app, CircleSourceActivity::class.java)
        // A non-null resolve shows the manifest declares the screen for an explicit intent.
        assertNotNull(HomeKit.app.packageManager.resolveActivity(intent, 0))
        val b = (start(intent).get() as CircleSourceActivity).binding
        // The video list fills from a request; the picture list is checked only after that wait.
        assertTrue(HomeKit.until { b.recyclerviewVideo.adapter?.itemCount == 1 })
        assertEquals(1, b.recyclerviewPic.adapter!!.itemCount)
        assertTrue(b.tvContext.text.startsWith("朋友圈素材"))
        ShadowToast.reset()
        // Share with no video selected shows the prompt toast.
        b.llShare.performClick()
        assertEquals("请在视频列表选择一项", ShadowToast.getTextOfLatestToast())
    }
}
