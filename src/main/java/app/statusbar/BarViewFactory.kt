/*
 * Contract for returning a container's status and navigation bar views for a given immersive flag.
 */
package app.statusbar

import android.content.Context
import android.view.View

interface BarViewFactory {

    fun createStatusBarView(context: Context, immersive: Boolean): View

    fun createNavigationBarView(context: Context, immersive: Boolean): View
}
