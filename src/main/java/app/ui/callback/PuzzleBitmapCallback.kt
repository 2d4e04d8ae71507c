/*
 * Receives a rendered bitmap for the puzzle preview and posts a PostShowRunnable for it to the
 * main thread. A null bitmap is dropped.
 */
package app.ui.callback

import android.graphics.Bitmap
import android.os.Handler
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import app.render.VideoRenderer
import app.callbacks.PostShowRunnable

/**
 * 拼图预览页 — 位图回调
 */
class PuzzleBitmapCallback(private val activity: PuzzlePreviewActivity) : VideoRenderer.BitmapCallback {

    override fun accept(bitmap: Bitmap?) {
        if (bitmap != null) {
            val context = activity
            // The runnable runs on the activity's main looper after a 100 ms delay, not at once on
            // the calling thread.
            Handler(context.mainLooper).postDelayed(PostShowRunnable(4, context, bitmap), 100L)
        }
    }
}
