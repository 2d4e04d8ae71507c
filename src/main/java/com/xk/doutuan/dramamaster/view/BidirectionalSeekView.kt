/*
 * Wraps a CenterDynamicSeekBar with a title and a done button from an inflated layout. Only values
 * produced by dragging reach seekBarProgressListener, because setProgressInit moves the thumb
 * without notifying anyone. The done button just hides the view.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.xk.doutuan.dramamaster.R

class BidirectionalSeekView(context: Context) : RelativeLayout(context, null) {
    lateinit var seekBar: CenterDynamicSeekBar
    lateinit var processTitle: TextView
    var seekBarProgressListener: ProgressListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bidirectional_seekbar_view, this)
        seekBar = findViewById(R.id.seekBar)
        processTitle = findViewById(R.id.process_title)
        findViewById<View>(R.id.done_action).setOnClickListener { visibility = View.GONE }

        // Touch-down and release events from the bar are ignored here.
        seekBar.updateProgressListener = object : CenterDynamicSeekBar.SeekBarListener {
            override fun onProgressChanged(progress: Int) {
                seekBarProgressListener?.onProgressChanged(progress)
            }

            override fun onTouchDown() {
            }

            override fun release() {
            }

        }
    }

    /**
     * Call this before setProgressInit, because that method clamps and positions against the range
     * set here. For example, min -50, max 50 and a start of 0 put the origin of the red fill at
     * the middle of the bar.
     */
    fun configure(min: Int, max: Int, title: String?) {
        seekBar.minValue = min
        seekBar.maxValue = max
        seekBar.defStartThumb = DEFAULT_PROGRESS
        processTitle.text = title

    }


    fun setProgressInit(value: Int) {
        seekBar.setProgressInit(value)
    }

    fun getProgress(): Int {
        return seekBar.progress
    }

    fun interface ProgressListener {
        fun onProgressChanged(progress: Int)
    }

    companion object {
        const val DEFAULT_PROGRESS = 0

    }

}
