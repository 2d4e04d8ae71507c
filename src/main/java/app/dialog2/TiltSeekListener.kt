package app.dialog2

import binding.MagicMenuBinding
import com.xk.doutuan.dramamaster.adapter.DramaMagicMenuAdapter
import com.xk.doutuan.dramamaster.view.BidirectionalSeekView

class TiltSeekListener(private val menu: DramaMagicMenuDialog) : BidirectionalSeekView.ProgressListener {
    override fun onProgressChanged(progressPercent: Int) {
        // Passed unscaled, so the -10 to 10 range from configure arrives as -10f to 10f.
        menu.listener?.onTiltChanged(progressPercent.toFloat())
        val adapter = (menu.binding as MagicMenuBinding).menuList.adapter as DramaMagicMenuAdapter
        adapter.items[1].isSelected = progressPercent != 0
        // Zero disables tilt; negative and positive values both enable it.
        menu.enabledStates[1] = progressPercent != 0
        menu.progressValues[1] = progressPercent
        menu.initialValues[1] = progressPercent
        adapter.f(1)
        menu.refreshMenuItem(1)
    }
}
