/*
 * Follows the app screen by screen. Each started activity is built, then polled in 50 ms sleeps
 * plus 100 ms of main looper time, until it starts another activity or its wait runs out. The wait
 * comes from the launcher.seconds system property, 15 seconds by default. The run ends when a
 * screen starts nothing within its wait.
 */
package com.xk.doutuan

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Host for running the app (not a test; see README): creates the Application, starts the
 * manifest's launcher activity, runs the main looper, follows each started activity and saves a
 * screenshot of every screen and dialog reached to target/screens. A dialog is answered with its
 * positive button, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    private val dir = File("target/screens").apply { mkdirs() }
    /**
     * Numbers the files in capture order.
     */
    private var shots = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val wait = java.lang.Long.getLong("launcher.seconds", 15) * 1000
        while (intent?.component != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // The dialog last saved and answered, so a dialog that is still showing is not saved
            // again.
            var answered: android.app.Dialog? = null
            // Cleared so that the inner loop only sees intents started by this activity.
            intent = null
            val end = System.currentTimeMillis() + wait
            while (intent == null && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                intent = shadowOf(app).nextStartedActivity
                val dialog = ShadowDialog.getLatestDialog()
                // Only a platform or AppCompat AlertDialog gets its positive button clicked; any
                // other dialog is saved but left open.
                if (dialog != null && dialog.isShowing && dialog !== answered) {
                    save(dialog.window!!.decorView, "${cls.simpleName}-dialog")
                    answered = dialog
                    (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
                    (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
                }
            }
            // The screen is saved after its wait ends, so the image shows its last state.
            save(activity.window.decorView, cls.simpleName)
            if (activity.isFinishing) println("[Launcher] ${cls.simpleName} finished")
        }
    }

    private fun save(view: View, name: String) {
        // Width and height are at least 1 because Bitmap.createBitmap rejects zero sizes, as a
        // view that was never laid out would give.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "${++shots}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[Launcher] screen ${file.path}")
    }
}
