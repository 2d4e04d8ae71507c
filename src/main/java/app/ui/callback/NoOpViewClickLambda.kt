/*
 * A single shared click handler that does nothing when a view is clicked.
 */
package app.ui.callback

import android.view.View

object NoOpViewClickLambda : (View) -> Unit {
    override fun invoke(p1: View) {}
}
