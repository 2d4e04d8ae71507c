package app.dialog

import binding.DialogFilterAdjustBinding
import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar

class EffectSeekListener(val panel: FilterAdjustDialog, val binding: DialogFilterAdjustBinding) : CenterDynamicSeekBar.SeekBarListener{

    /**
     * Touching this bar marks optionI as the active option and clears all the others.
     */
    override fun onTouchDown() {
        binding.apply {
            optionF.setSelected(false)
            optionH.setSelected(false)
            optionI.setSelected(true)
            optionJ.setSelected(false)
            optionG.setSelected(false)
            optionE.setSelected(false)
            optionK.setSelected(false)
            optionD.setSelected(false)
        }
    }

    override fun onProgressChanged(i: Int) {
        // Dropped when the panel has no listener.
        panel.listener?.onSeekBarOChanged(i)
    }

    override fun release() {

    }

}
