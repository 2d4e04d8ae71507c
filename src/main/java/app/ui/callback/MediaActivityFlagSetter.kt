/*
 * A string callback that ignores its argument and sets the media activity's shouldRefreshOnDestroy
 * flag.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.MediaActivity

class MediaActivityFlagSetter(private val activity: MediaActivity) : (String) -> Unit {
    override fun invoke(p1: String) { activity.shouldRefreshOnDestroy = true }
}
