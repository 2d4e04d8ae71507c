/*
 * Builds a three-tab panel (thin, dim, custom) from the lannemex layout, where each tab drives its
 * own CenterSeekBar and keeps a stored progress value. The constructor inflates the layout into
 * this view, caches the bars, attaches progress listeners to them and click listeners to the
 * buttons and tabs, then selects tab 1. selectStep highlights one tab, reports the step to the
 * optional SlimSeekListener and shows the tab's stored progress. Before showing it, a stored 0 is
 * replaced by a preset, which is fixed for thin and random for dim.
 */
package com.xk.doutuan.dramamaster.view

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click2.ClickHandler
import app.click2.ClickRouter
import app.dialog.DispatchClickListener
import app.lannemex.click.LanneMexResetClick
import app.lannemex.click.WalletClickListener
import com.cj.common.view.ActionClickListener
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import kotlin.random.Random
import kotlin.random.nextInt
import android.view.View

/**
 * Only constructible in code: the sole constructor takes a DramaHandleActivity and passes a null
 * AttributeSet, so XML inflation is not supported.
 */
class LanneMexView(context: DramaHandleActivity) : RelativeLayout(context, null) {

    /**
     * Only onStepSelected is called by this class, inside selectStep.
     */
    interface SlimSeekListener {
        fun onThinChanged(progress: Int)
        fun onDimChanged(progress: Int)
        fun onProgressChanged(progress: Int)
        fun onConfirm(state: Boolean)
        fun onCancel(state: Boolean)
        fun onCustomOpen()
        fun onStart()
        fun onFinish()
        fun reset()
        fun onStepSelected(step: Int)
    }

    companion object {
        /**
         * Acts as the "unset" marker: selectStep treats a stored 0 as never chosen and substitutes
         * the preset.
         */
        const val DEFAULT_PROGRESS = 0
    }

    /**
     * Set by the caller after construction, so the selectStep(1) in init runs while it is null and
     * reports nothing.
     */
    @JvmField var slimSeekProgressListener: SlimSeekListener? = null

    @JvmField var thinProgress = DEFAULT_PROGRESS
    @JvmField var dimProgress = DEFAULT_PROGRESS
    @JvmField var customProgress = DEFAULT_PROGRESS

    @JvmField var confirmThinProgress = DEFAULT_PROGRESS
    @JvmField var confirmDimProgress = DEFAULT_PROGRESS
    @JvmField var confirmCustomProgress = DEFAULT_PROGRESS
    @JvmField var cancel = false

    @JvmField var thinSeekBar: CenterSeekBar? = null
    @JvmField var dimSeekBar: CenterSeekBar? = null
    @JvmField var customSeekBar: CenterSeekBar? = null

    init {
        // Inflating with this as root attaches the children here and returns this view, so v and
        // this are the same view.
        val v = LayoutInflater.from(context).inflate(R.layout.lannemex, this)

        thinSeekBar = v.findViewById(R.id.thinseek)
        dimSeekBar = v.findViewById(R.id.dimseek)
        customSeekBar = v.findViewById(R.id.customseek)
        v.findViewById<TextView>(R.id.action_reset).setOnClickListener(LanneMexResetClick(this, 0))
        v.findViewById<ImageView>(R.id.action_back).setOnClickListener(ActionClickListener(16,this))
        v.findViewById<ImageView>(R.id.action_confirm).setOnClickListener(ClickRouter(16,this))
        // The listeners are attached through ?. on the cached fields, so a bar missing from the
        // layout is skipped instead of throwing.
        thinSeekBar?.updateProgressListener = LanneMexThinProgressListener(this)
        dimSeekBar?.updateProgressListener = LanneMexDimProgressListener(this)
        customSeekBar?.updateProgressListener = LanneMexCustomProgressListener(this)

        v.findViewById<View>(R.id.action_exit).setOnClickListener(WalletClickListener(0))
        v.findViewById<ConstraintLayout>(R.id.action_slim_thin).setOnClickListener(DispatchClickListener(this, 12))
        v.findViewById<ConstraintLayout>(R.id.action_slim_dim).setOnClickListener(ClickHandler(14,this))
        v.findViewById<ConstraintLayout>(R.id.action_slim_custom).setOnClickListener(LanneMexResetClick(this, 1))
        // Runs after all lookups; tab thin starts highlighted with progress 5.
        selectStep(1)
    }

    // Highlights the chosen tab and shows its progress, using a preset value the first time; other values clear the selection.
    fun selectStep(selected: Int) {
        when (selected) {
            1 -> {
                slimSeekProgressListener?.onStepSelected(1)
                if (thinProgress == DEFAULT_PROGRESS) {
                    thinProgress = 5
                }
                thinSeekBar?.updateProgress(thinProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_thin).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_dim).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            2 -> {
                slimSeekProgressListener?.onStepSelected(2)
                if (dimProgress == DEFAULT_PROGRESS) {
                    // nextInt(30..50) includes both ends and never returns 0, so a value such as
                    // 42 is drawn once and kept on every later selection.
                    dimProgress = Random.nextInt(30..50)
                }
                dimSeekBar?.updateProgress(dimProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_thin).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_dim).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            3 -> {
                slimSeekProgressListener?.onStepSelected(3)
                // The custom tab has no preset and shows 0 until it is changed.
                customSeekBar?.updateProgress(customProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_thin).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_dim).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = true
            }
            else -> {
                // Any step other than 1 to 3 only clears the highlights.
                findViewById<ConstraintLayout>(R.id.action_slim_thin).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_dim).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
        }
    }

    fun setCancel(cancel: Boolean) {
        this.cancel = cancel
    }

    fun setTitle(title: String) {
        val mTitleText: TextView = findViewById(R.id.action_title)
        mTitleText.text = title
    }
}
