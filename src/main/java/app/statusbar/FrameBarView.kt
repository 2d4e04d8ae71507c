/*
 * Places status and navigation bar views inside a FrameLayout, sized to the system bar heights
 * from StatusBarUtils. Each method first looks for a child that carries its tag and creates and
 * adds one only when none exists, so repeated calls reuse the same view. Every call then sets a
 * margin that pushes the view past the container edge when immersive is true and back to zero
 * otherwise.
 */
package app.statusbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.statusbar2.StatusBarUtils

class FrameBarView(private val container: FrameLayout, tags: BarTags, right: Boolean) : AbstractBarView(tags, right) {


    override fun createStatusBarView(context: Context, immersive: Boolean): View {
        // The lookup by tag keeps a single status bar view per container for each tag set.
        var statusBarView = container.findViewWithTag<View?>(tags.getStatusBarTag())
        if (statusBarView == null) {
            statusBarView = View(context)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight()
            )
            params.gravity = Gravity.TOP
            statusBarView.layoutParams = params
            statusBarView.tag = tags.getStatusBarTag()
            container.addView(statusBarView)
        }
        val params = statusBarView.layoutParams as FrameLayout.LayoutParams
        // A negative margin equal to the bar height moves the view fully above the top edge. With
        // a height of 72 px, immersive gives a margin of -72 and non-immersive gives 0.
        params.topMargin = if (immersive) -StatusBarUtils.getStatusBarHeight() else 0
        statusBarView.layoutParams = params
        return statusBarView
    }

    override fun createNavigationBarView(context: Context, immersive: Boolean): View {
        var navigationBarView = container.findViewWithTag<View?>(
            tags.getNavigationBarTag()
        )
        val width: Int
        val height: Int
        val gravity: Int
        // Size and gravity are applied only when the view is first created. A reused view keeps
        // its original size and gravity even if right has changed.
        if (right) {
            width = StatusBarUtils.getNavigationBarHeight()
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.RIGHT
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = StatusBarUtils.getNavigationBarHeight()
            gravity = Gravity.BOTTOM
        }
        if (navigationBarView == null) {
            navigationBarView = View(context)
            val params = FrameLayout.LayoutParams(width, height)
            params.gravity = gravity
            navigationBarView.layoutParams = params
            navigationBarView.tag = tags.getNavigationBarTag()
            container.addView(navigationBarView)
        }
        val params = navigationBarView.layoutParams as FrameLayout.LayoutParams
        // Only the margin on the side the bar occupies is updated. For a right-side bar, immersive
        // pushes the view past the right edge by its own width.
        if (right) {
            params.rightMargin =
                if (immersive) -StatusBarUtils.getNavigationBarHeight() else 0
        } else {
            params.bottomMargin =
                if (immersive) -StatusBarUtils.getNavigationBarHeight() else 0
        }
        // Reassigning layoutParams applies the changed margin to the view.
        navigationBarView.layoutParams = params
        return navigationBarView
    }
}
