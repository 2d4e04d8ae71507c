/*
 * Each run adds 20 to the renderer's clock, recomputes its position through updatePosition, and
 * reports the center, truncated to ints, to the listener.
 */
package app.filter

import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity.ButterflyPositionListener
import java.util.TimerTask

class ButterflyTask(val owner: ButterflyRenderer2, val listener: ButterflyPositionListener) : TimerTask() {
    override fun run() {
        owner.currentDecodeTime += 20
        owner.updatePosition()
        if (owner.quadrant != 1) {
        }
        CJLog.d("SVGA:butterFlyX:" + owner.centerX + "||butterFlyY:" + owner.centerY + "||flyAreaWidth" + owner.flyAreaWidth + "||flyAreaHeight" + owner.flyAreaHeight)
        listener.onPosition(owner.centerX.toInt(), owner.centerY.toInt())

    }
}
