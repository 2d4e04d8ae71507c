/*
 * Listens to the tilt seek bar: forwards the raw value as a float, records it at index 1 of the
 * state arrays, where any nonzero value enables the effect, then redraws item 1 and the button.
 */
package app.dialog2

import binding.MagicMenuBinding
import app.ui.list.ColorImageAdapter
import com.xk.doutuan.dramamaster.view.BidirectionalSeekView

class TiltSeekListener(private val menu: DramaMagicMenuDialog) : BidirectionalSeekView.ProgressListener {
    override fun onProgressChanged(progressPercent: Int) {
        menu.listener?.onTiltChanged(progressPercent.toFloat())
        val adapter = (menu.binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
        adapter.data[1].highlighted = progressPercent != 0
        menu.enabledStates[1] = progressPercent != 0
        menu.progressValues[1] = progressPercent
        menu.initialValues[1] = progressPercent
        adapter.notifyItemChanged(1)
        menu.refreshMenuItem(1)
    }
}
