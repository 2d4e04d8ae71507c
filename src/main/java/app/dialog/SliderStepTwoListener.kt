/*
 * Links the filter panel's second seek bar to its step items. A touch selects only step two of the
 * eight, and each move sends the scaled progress to the panel listener.
 */
package app.dialog

import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import binding.DialogFilterAdjustBinding

class SliderStepTwoListener(
    val panel: FilterAdjustDialog,
    val binding: DialogFilterAdjustBinding
) : CenterDynamicSeekBar.SeekBarListener {

    override fun onTouchDown() {
        binding.stepSixItem.isSelected = false
        binding.stepFiveItem.isSelected = false
        binding.stepSevenItem.isSelected = false
        binding.stepEightItem.isSelected = false
        binding.stepOneItem.isSelected = false
        binding.stepTwoItem.isSelected = true
        binding.stepThreeItem.isSelected = false
        binding.stepFourItem.isSelected = false
    }

    override fun onProgressChanged(progress: Int) {
        // Float division, so progress 10 arrives as 0.1f; nothing is sent while the listener is
        // null.
        panel.listener?.onSeekBarMChanged(progress / 100f)
    }

    override fun release() {}
}
