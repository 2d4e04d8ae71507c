package app.dialog

import android.os.Bundle
import android.view.View
import binding.DialogFilterAdjustBinding
import circle.ViewClickHandler
import com.cj.common.base.BaseDialog
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import com.xk.doutuan.dramamaster.view.DramaSwitchView

/**
 * The editor's adjust panel: eight sliders (contrast, sharpen, brightness, saturation, warmth,
 * vignette, beauty, tilt) reported live to listener. values holds what was last confirmed; cancel
 * reports those back, reset zeroes every slider.
 */
class FilterAdjustDialog(context: DramaHandleActivity) : BaseDialog<DialogFilterAdjustBinding>(context) {

    interface AdjustListener {
        fun onSwitchChanged(isOpen: Boolean)
        fun onSeekBarLChanged(progress: Float)
        fun onSeekBarOChanged(progress: Float)
        fun onSeekBarOyChanged(progress: Float)
        fun onSeekBarSChanged(progress: Float)
        fun onSeekBarDbdChanged(progress: Float)
        fun onSeekBarRhChanged(progress: Float)
        fun onSeekBarMChanged(progress: Float)
        fun onSeekBarMyChanged(progress: Float)
    }

    var listener: AdjustListener? = null

    /** Confirmed values by slider index: 0 contrast ... 7 tilt (unscaled), the rest in hundredths. */
    @JvmField
    val values = arrayListOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    val seekBarList: List<CenterDynamicSeekBar>
        get() = binding.run { listOf(seekBar0, seekBar1, seekBar2, seekBar3, seekBar4, seekBar5, seekBar6, seekBar7) }

    override fun getViewBinding() = DialogFilterAdjustBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        setDialogLocate(DialogLocate.BOTTOM)
        window?.setDimAmount(0f)
        setCanceledOnTouchOutside(false)
        binding.apply {
            seekBar0.updateProgressListener = StepListener(stepSixItem) { listener?.onSeekBarDbdChanged(it / 100f) }
            seekBar1.updateProgressListener = StepListener(stepSevenItem) { listener?.onSeekBarRhChanged(it / 100f) }
            seekBar2.updateProgressListener = SliderStepOneListener(this@FilterAdjustDialog, this)
            seekBar3.updateProgressListener = SliderStepTwoListener(this@FilterAdjustDialog, this)
            seekBar4.updateProgressListener = SliderStepThreeListener(this@FilterAdjustDialog, this)
            seekBar5.updateProgressListener = SliderStepFourListener(this@FilterAdjustDialog, this)
            seekBar6.updateProgressListener = SliderStepFiveListener(this@FilterAdjustDialog, this)
            seekBar7.updateProgressListener = EffectSeekListener(this@FilterAdjustDialog, this)
            switchView.switchStateListener = object : DramaSwitchView.SwitchStateListener {
                override fun onSwitchStateChanged(isOn: Boolean) {
                    listener?.onSwitchChanged(isOn)
                }
            }
            cancelButton.setOnClickListener(DispatchClickListener(this@FilterAdjustDialog, 0))
            resetButton.setOnClickListener(ViewClickHandler(2, this@FilterAdjustDialog, this))
            confirmButton.setOnClickListener(BottomTabClickListener(3, this@FilterAdjustDialog, this))
        }
    }

    /** Highlights its step label on touch and reports the slider's progress. */
    private inner class StepListener(val item: View, val report: (Int) -> Unit) : CenterDynamicSeekBar.SeekBarListener {
        override fun onTouchDown() {
            binding.run { listOf(stepOneItem, stepTwoItem, stepThreeItem, stepFourItem, stepFiveItem, stepSixItem, stepSevenItem, stepEightItem) }
                .forEach { it.isSelected = it == item }
        }

        override fun onProgressChanged(progress: Int) = report(progress)

        override fun release() {}
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
