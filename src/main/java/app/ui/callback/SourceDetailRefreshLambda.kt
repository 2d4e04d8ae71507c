/*
 * Ignores its string argument and reloads the material detail on the source detail screen.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.SourceDetailActivity

class SourceDetailRefreshLambda(private val activity: SourceDetailActivity) : (String) -> Unit {
    override fun invoke(p1: String) { activity.loadMaterialDetail() }
}
