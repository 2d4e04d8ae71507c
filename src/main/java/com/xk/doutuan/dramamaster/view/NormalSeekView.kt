/*
 * A compound view that pairs a NormalSeekBar with a title and a unit label from an inflated layout
 * and passes the bar's callbacks on to its own listener. onValueChanged carries no value, so a
 * listener reads the progress property, which goes straight through to the bar. Setting that
 * property moves the thumb and also fires onValueChanged.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.xk.doutuan.dramamaster.R

class NormalSeekView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    lateinit var processTitle: TextView
    lateinit var tvUnit: TextView
    lateinit var seekBar: NormalSeekBar
    var seekBarProgressListener: SeekBarProgressListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_normal_seek_bar, this)
        seekBar = findViewById(R.id.normalSeekBar)
        processTitle = findViewById(R.id.processName)
        tvUnit = findViewById(R.id.unitText)
        seekBar.updateProgressListener = object : NormalSeekBar.UpdateProgressListener {
            override fun onProgressChanged(progress: Float) {
                seekBarProgressListener?.onValueChanged()
            }

            override fun release() {
                seekBarProgressListener?.release()
            }
        }
    }

    fun setTitleAndUnit(title: String?, unit: String?) {
        processTitle.setText(title)
        tvUnit.setText(unit)
    }

    fun setShowValue(showValue: (Float) -> String) {
        seekBar.getProgressValue = showValue
        // Redraws at once so the label uses the new formatter without waiting for a touch.
        seekBar.invalidate()
    }

    var progress: Float
        get() = seekBar.progress
        set(value) {
            seekBar.progress = value
        }

    interface SeekBarProgressListener {
        fun onValueChanged()
        fun release()
    }
}
