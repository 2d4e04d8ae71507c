/*
 * Clears Glide's memory cache, which Glide requires on the main thread, then calls onFinished.
 */
package app.home2

import android.content.Context
import com.bumptech.glide.Glide

class ClearGlideJob(
    private val context: Context,
    private val onFinished: () -> Unit,
) {
    fun run() {
        Glide.get(context).clearMemory()
        onFinished()
    }
}
