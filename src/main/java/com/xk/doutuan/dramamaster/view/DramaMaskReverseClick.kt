/*
 * Click handler that puts a DramaMaskView into mode 4: it shows the alpha label and seek bar,
 * highlights the reverse option, restores the stored reverse progress and reports an angle to the
 * dialog listener.
 */
package com.xk.doutuan.dramamaster.view

import android.view.View
import com.xk.doutuan.dramamaster.R
import kotlin.random.Random
import kotlin.random.nextInt

class DramaMaskReverseClick(private val maskView: DramaMaskView) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        maskView.tvAlpha?.visibility = View.VISIBLE
        maskView.seekBar?.visibility = View.VISIBLE
        maskView.seekBar?.maxValue = 30
        maskView.seekBar?.invalidate()

        maskView.applyDefaultStyle()
        // 选中态
        maskView.ivReverse?.setImageResource(R.drawable.base_select_on)
        maskView.tvReverse?.setTextColor(
            maskView.context.resources.getColor(
                R.color.white,
                null
            )
        )
        // 记录当前模式
        maskView.type = 4
        // 同步进度、角度
        maskView.seekBar?.setProgressInit(maskView.reverseProgress)
        // A negative savedAngle draws a random whole-number angle from 135 to 225 inclusive into
        // tempAngle; savedAngle is not written here, so while it stays negative each click draws a
        // new angle.
        if (maskView.savedAngle < 0) {
            val randomAngle =
                Random.nextInt(135..225).toFloat()
            maskView.tempAngle = randomAngle
            maskView.onMaskDiaLogListener?.onAngleChanged(
                maskView.reverseProgress,
                maskView.tempAngle
            )
        } else {
            maskView.onMaskDiaLogListener?.onAngleChanged(
                maskView.reverseProgress,
                maskView.savedAngle
            )
        }
    }
}
