/*
 * Main-looper handler that the manager posts its runnables to; messages get only default handling.
 */
package app.audio.join

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainThreadHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
