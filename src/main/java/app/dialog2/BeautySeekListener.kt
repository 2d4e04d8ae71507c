/*
 * Listens to the beauty seek bar: reports the value, stores it at index 2 of all three state
 * arrays, where any nonzero value enables the effect, then redraws item 2 and the button.
 */
package app.dialog2

import binding.MagicMenuBinding
import app.ui.list.ColorImageAdapter
import com.xk.doutuan.dramamaster.view.BidirectionalSeekView

class BeautySeekListener(private val menu: DramaMagicMenuDialog) : BidirectionalSeekView.ProgressListener {
    override fun onProgressChanged(progressPercent: Int) {
        // The 0 to 100 range is scaled to 0 to 1, so 40 becomes 0.4.
        menu.listener?.onBeautyChanged(progressPercent / 100f)
        val adapter = (menu.binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
        adapter.data[2].highlighted = progressPercent != 0
        menu.progressValues[2] = progressPercent
        menu.initialValues[2] = progressPercent
        menu.enabledStates[2] = progressPercent != 0
        adapter.notifyItemChanged(2)
        menu.refreshMenuItem(2)
    }
}
