/*
 * Links the filter panel's fifth seek bar to its step items. A touch selects only step five of the
 * eight, and each move sends the scaled progress to the panel listener.
 */
package app.dialog

import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import binding.DialogFilterAdjustBinding

class SliderStepFiveListener(
    val panel: FilterAdjustDialog,
    val binding: DialogFilterAdjustBinding
) : CenterDynamicSeekBar.SeekBarListener {

    override fun onTouchDown() {
        binding.stepSixItem.isSelected = false
        binding.stepFiveItem.isSelected = true
        binding.stepSevenItem.isSelected = false
        binding.stepEightItem.isSelected = false
        binding.stepOneItem.isSelected = false
        binding.stepTwoItem.isSelected = false
        binding.stepThreeItem.isSelected = false
        binding.stepFourItem.isSelected = false
    }

    override fun onProgressChanged(progress: Int) {
        // Float division, so progress 50 arrives as 0.5f; nothing is sent while the listener is
        // null.
        panel.listener?.onSeekBarMyChanged(progress / 100f)
    }

    override fun release() {}
}
