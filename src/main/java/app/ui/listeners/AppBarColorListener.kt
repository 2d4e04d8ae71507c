/*
 * Fades the wallet header from transparent (color 0) to a dark color as the app bar collapses, in
 * step with how far it has scrolled. Any exception during the update is swallowed.
 */
package app.ui.listeners

class AppBarColorListener(private val activity: com.xk.doutuan.mine.withdrawal.act.WalletActivity, private val evaluator: android.animation.ArgbEvaluator) : com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: com.google.android.material.appbar.AppBarLayout, verticalOffset: Int) {
        try {
            // With a scroll range of 300 and an offset of -150, the fraction is 0.5, giving the
            // half-way color.
            val fraction = kotlin.math.abs(verticalOffset.toFloat() / activity.binding.appBarLayout.totalScrollRange)
            val view = activity.binding.clTop
            val color = evaluator.evaluate(fraction, 0, android.graphics.Color.parseColor("#111016")) as Int
            view.setBackgroundColor(color)
        } catch (_: Exception) {
        }
    }
}
