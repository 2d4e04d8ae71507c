/*
 * Places status and navigation bar views inside a RelativeLayout, sized to the system bar heights
 * from StatusBarUtils and pinned with parent-alignment rules. Each method first looks for a child
 * that carries its tag and creates and adds one only when none exists, so repeated calls reuse the
 * same view. Every call then sets a margin that pushes the view past the container edge when
 * immersive is true and back to zero otherwise.
 */
package app.statusbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import app.statusbar2.StatusBarUtils

class RelativeBarView(private val container: RelativeLayout, tags: BarTags, right: Boolean) :
    AbstractBarView(tags, right) {

    override fun createStatusBarView(context: Context, immersive: Boolean): View {
        // The lookup by tag keeps a single status bar view per container for each tag set.
        var statusBarView = container.findViewWithTag<View?>(tags.getStatusBarTag())
        if (statusBarView == null) {
            statusBarView = View(context)
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight()
            )
            // ALIGN_PARENT_TOP pins the strip to the top edge, so the negative top margin below
            // can slide it out of view.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            statusBarView.layoutParams = params
            statusBarView.tag = tags.getStatusBarTag()
            container.addView(statusBarView)
        }

        val params = statusBarView.layoutParams as RelativeLayout.LayoutParams
        // A negative margin equal to the bar height moves the view fully above the top edge. With
        // a height of 72 px, immersive gives a margin of -72 and non-immersive gives 0.
        params.topMargin =
            if (immersive) -StatusBarUtils.getStatusBarHeight() else 0
        statusBarView.layoutParams = params
        return statusBarView
    }

    override fun createNavigationBarView(context: Context, immersive: Boolean): View {
        var navigationBarView = container.findViewWithTag<View?>(
            tags.getNavigationBarTag()
        )
        val width: Int
        val height: Int
        // ALIGN_PARENT_BOTTOM is the default, and a right-side bar replaces it with
        // ALIGN_PARENT_RIGHT. The rule and the size are applied only when the view is first
        // created.
        var rule = RelativeLayout.ALIGN_PARENT_BOTTOM
        if (right) {
            width = StatusBarUtils.getNavigationBarHeight()
            height = ViewGroup.LayoutParams.MATCH_PARENT
            rule = RelativeLayout.ALIGN_PARENT_RIGHT
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = StatusBarUtils.getNavigationBarHeight()
        }
        if (navigationBarView == null) {
            navigationBarView = View(context)
            val params = RelativeLayout.LayoutParams(width, height)
            params.addRule(rule)
            navigationBarView.layoutParams = params
            navigationBarView.tag = tags.getNavigationBarTag()
            container.addView(navigationBarView)
        }
        val params = navigationBarView.layoutParams as RelativeLayout.LayoutParams
        // Only the margin on the side the bar occupies is updated. For a bottom bar, immersive
        // pushes the view below the bottom edge by its own height.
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
