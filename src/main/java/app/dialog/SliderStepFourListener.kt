/*
 * Links the filter panel's fourth seek bar to its step items. A touch selects only step four of
 * the eight, and each move sends the scaled progress to the panel listener.
 */
package app.dialog

import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import binding.DialogFilterAdjustBinding

class SliderStepFourListener(
    val panel: FilterAdjustDialog,
    val binding: DialogFilterAdjustBinding
) : CenterDynamicSeekBar.SeekBarListener {

    override fun onTouchDown() {
        binding.stepSixItem.isSelected = false
        binding.stepFiveItem.isSelected = false
        binding.stepSevenItem.isSelected = false
        binding.stepEightItem.isSelected = false
        binding.stepOneItem.isSelected = false
        binding.stepTwoItem.isSelected = false
        binding.stepThreeItem.isSelected = false
        binding.stepFourItem.isSelected = true
    }

    override fun release() {

    }

    override fun onProgressChanged(
        progress: Int
    ) {
        // Float division, so progress 25 arrives as 0.25f; nothing is sent while the listener is
        // null.
        panel.listener?.onSeekBarLChanged(progress / 100f)
    }
}
