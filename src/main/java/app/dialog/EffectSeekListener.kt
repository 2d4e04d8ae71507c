/*
 * Forwards the filter panel's eighth-step seek bar to the panel's listener. It passes each
 * progress value on as a float and does nothing when the bar is released.
 */
package app.dialog

import binding.DialogFilterAdjustBinding
import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar

class EffectSeekListener(val panel: FilterAdjustDialog, val binding: DialogFilterAdjustBinding) : CenterDynamicSeekBar.SeekBarListener{

    /**
     * Touching this bar marks stepEightItem as the active option and clears all the others.
     */
    override fun onTouchDown() {
        binding.apply {
            stepSixItem.setSelected(false)
            stepOneItem.setSelected(false)
            stepEightItem.setSelected(true)
            stepTwoItem.setSelected(false)
            stepSevenItem.setSelected(false)
            stepThreeItem.setSelected(false)
            stepFourItem.setSelected(false)
            stepFiveItem.setSelected(false)
        }
    }

    override fun onProgressChanged(i: Int) {
        // If the panel has no listener set, the value is silently dropped.
        panel.listener?.onSeekBarOChanged(i.toFloat())
    }

    override fun release() {

    }

}
