/*
 * Reacts to the app bar's scroll offset on the points screen. It turns the collapse fraction into
 * a background colour for the top bar. When the activity's enabled flag is off, it also fades the
 * title from white to black. At half collapse it swaps the navigation-bar setup and the back icon.
 * The activity's reserved flag records which side of that halfway point was last applied.
 */
package mine.integral.ui

import android.animation.ArgbEvaluator
import android.graphics.Color
import app.immersion.ActivityNavBarHelper
import com.google.android.material.appbar.AppBarLayout
import com.xk.doutuan.R
import com.xk.doutuan.mine.integral.act.IntegralActivity
import kotlin.math.abs

class IntegralAppBarListener(
    private val activity: IntegralActivity,
    private val argbEvaluator: ArgbEvaluator
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val offset = verticalOffset.toFloat()
        try {
            activity.binding.apply {

                // Offset is 0 only when the bar is fully expanded, so pull-to-refresh works only
                // there.
                swipeRefresh.isEnabled = verticalOffset >= 0

                val total = appBar.totalScrollRange
                // Offset runs from 0 down to minus totalScrollRange, giving a fraction from 0
                // (expanded) to 1 (collapsed); with a range of 300 and an offset of -150, percent
                // is 0.5.
                val percent = abs(offset / total)

                val from = 0
                val e = argbEvaluator.evaluate(percent, from, Color.parseColor("#FFFFFF")) as Int
                val t = argbEvaluator.evaluate(percent, from, Color.parseColor("#111016")) as Int
                if (activity.enabled) {
                    clTop.setBackgroundColor(t)
                } else {
                    clTop.setBackgroundColor(e)
                    // Doubling the fraction makes the title go from opaque white (the int -1) to
                    // black by the time the bar is half collapsed.
                    val textColor = argbEvaluator.evaluate(percent * 2, -1, Color.parseColor("#000000")) as Int
                    tvTitle.setTextColor(textColor)
                    val b = percent > 0.5f
                    // Runs only when the halfway threshold is crossed, not on every offset event.
                    if (activity.reserved != b) {
                        activity.reserved = b
                        ActivityNavBarHelper(activity).apply {
                            config.checked = false
                            setBarColor(R.color.gray_F7)
                            config.expanded = false

                            applyToOwner()
                        }

                        val backImageRes = if (b) R.drawable.back_image else R.drawable.back_image_white
                        ivBack.setImageResource(backImageRes)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
