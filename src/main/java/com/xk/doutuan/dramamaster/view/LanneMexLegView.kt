/*
 * Builds a leg-adjustment panel from the dramaslimleg layout with four tabs (one, two, three,
 * custom), each backed by a CenterSeekBar and a stored progress value. Construction inflates the
 * layout into this view, caches the bars, wires click and progress listeners that receive this
 * view, and ends by selecting tab 1. selectStep highlights exactly one tab, tells the optional
 * LegSeekListener which step was chosen, then loads that tab's stored progress into its bar. It
 * first fills in a preset when the stored value is still 0. The progress values, confirm values
 * and cancel flag are exposed as public fields.
 */
package com.xk.doutuan.dramamaster.view

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click2.ClickDispatcher
import app.click2.ClickRouter
import app.click2.MultiClickListener
import app.lannemex.click.LanneMexLegResetClick
import app.lannemex.click.LanneMexLegToggleClick
import app.lannemex.click.NavigationClick
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import android.view.View

/**
 * With only this constructor, which passes a null AttributeSet, the view cannot be inflated from
 * XML and is built in code from a DramaHandleActivity.
 */
class LanneMexLegView(context: DramaHandleActivity) : RelativeLayout(context, null) {

    /**
     * Within this class only onStepSelected is invoked, from selectStep; the remaining callbacks
     * are for code outside it.
     */
    interface LegSeekListener {
        fun onTwoChanged(progress: Int)
        fun onThreeChanged(progress: Int)
        fun onCustomChanged(progress: Int)
        fun onOneChanged(progress: Int)
        fun onConfirm(state: Boolean)
        fun onCancel(state: Boolean)
        fun onThreeReleased()
        fun onTwoReleased()
        fun onCustomReleased()
        fun onOneReleased()
        fun reset()
        fun onStepSelected(step: Int)
    }

    companion object {
        /**
         * A stored progress equal to this value counts as unset, so selectStep replaces it with
         * the tab's preset; a bar left at exactly 0 gets the preset back on reselection.
         */
        const val DEFAULT_PROGRESS = 0
    }

    /**
     * Assigned by the caller after construction, so it is still null when init calls
     * selectStep(1), and that first selection is not reported.
     */
    @JvmField var slimSeekProgressListener: LegSeekListener? = null

    @JvmField var oneProgress = DEFAULT_PROGRESS
    @JvmField var twoProgress = DEFAULT_PROGRESS
    @JvmField var threeProgress = DEFAULT_PROGRESS
    @JvmField var customProgress = DEFAULT_PROGRESS

    @JvmField var confirmOneProgress = DEFAULT_PROGRESS
    @JvmField var confirmTwoProgress = DEFAULT_PROGRESS
    @JvmField var confirmThreeProgress = DEFAULT_PROGRESS
    @JvmField var confirmCustomProgress = DEFAULT_PROGRESS
    @JvmField var cancel = false

    @JvmField var oneSeekBar: CenterSeekBar? = null
    @JvmField var twoSeekBar: CenterSeekBar? = null
    @JvmField var threeSeekBar: CenterSeekBar? = null
    @JvmField var customSeekBar: CenterSeekBar? = null

    init {
        // With this as the root, the inflated layout becomes this view's children and inflate
        // returns this view, so v refers to this.
        val v = LayoutInflater.from(context).inflate(R.layout.dramaslimleg, this)

        // Cached before selectStep(1) runs at the end of init; a null field would make its ?.
        // update do nothing.
        oneSeekBar = v.findViewById(R.id.oneseek)
        twoSeekBar = v.findViewById(R.id.twoseek)
        threeSeekBar = v.findViewById(R.id.threeseek)
        customSeekBar = v.findViewById(R.id.customseek)

        v.findViewById<TextView>(R.id.action_reset).setOnClickListener(LanneMexLegResetClick(this, 0))
        v.findViewById<ImageView>(R.id.action_back).setOnClickListener(LanneMexLegToggleClick(this, 0))
        v.findViewById<ImageView>(R.id.action_confirm).setOnClickListener(MultiClickListener(13,this))

        v.findViewById<CenterSeekBar>(R.id.oneseek).updateProgressListener = LanneMexLegOneProgressListener(this)
        v.findViewById<CenterSeekBar>(R.id.twoseek).updateProgressListener = LanneMexLegTwoProgressListener(this)
        v.findViewById<CenterSeekBar>(R.id.threeseek).updateProgressListener = LanneMexLegThreeProgressListener(this)
        v.findViewById<CenterSeekBar>(R.id.customseek).updateProgressListener = LanneMexLegCustomProgressListener(this)

        v.findViewById<View>(R.id.action_exit).setOnClickListener(NavigationClick(0))
        v.findViewById<ConstraintLayout>(R.id.action_slim_one).setOnClickListener(ClickRouter(15,this))
        v.findViewById<ConstraintLayout>(R.id.action_slim_two).setOnClickListener(ClickDispatcher(16,this))
        v.findViewById<ConstraintLayout>(R.id.action_slim_three).setOnClickListener(LanneMexLegResetClick(this, 1))
        v.findViewById<ConstraintLayout>(R.id.action_slim_custom).setOnClickListener(LanneMexLegToggleClick(this, 1))
        // Must come after the bars and tabs are found; it leaves tab one highlighted with progress
        // 8.
        selectStep(1)
    }

    // Highlights the chosen tab and shows its progress, using a preset value the first time; other values clear the selection.
    fun selectStep(selected: Int) {
        when (selected) {
            1 -> {
                slimSeekProgressListener?.onStepSelected(1)
                // Example: with oneProgress at 0 the first selection stores 8, and later
                // selections reuse whatever nonzero value is stored.
                if (oneProgress == DEFAULT_PROGRESS) {
                    oneProgress = 8
                }
                oneSeekBar?.updateProgress(oneProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_one).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_two).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_three).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            2 -> {
                slimSeekProgressListener?.onStepSelected(2)
                if (twoProgress == DEFAULT_PROGRESS) {
                    twoProgress = 18
                }
                twoSeekBar?.updateProgress(twoProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_one).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_two).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_three).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            3 -> {

                slimSeekProgressListener?.onStepSelected(3)
                if (threeProgress == DEFAULT_PROGRESS) {
                    // -16 is nonzero, so the preset is applied only while threeProgress is still
                    // 0.
                    threeProgress = -16
                }
                threeSeekBar?.updateProgress(threeProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_one).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_two).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_three).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            4 -> {
                slimSeekProgressListener?.onStepSelected(4)
                // The custom tab gets no preset; an untouched custom bar is set to 0.
                customSeekBar?.updateProgress(customProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_one).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_two).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_three).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = true
            }
            else -> {
                // Values outside 1 to 4 only clear every highlight, with no listener call and no
                // seek bar change.
                findViewById<ConstraintLayout>(R.id.action_slim_one).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_two).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_three).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
        }
    }

    fun setCancel(cancel: Boolean) {
        this.cancel = cancel
    }

    fun setTitle(title: String) {
        // The title view is found again on each call.
        val mTitleText: TextView = findViewById(R.id.action_title)
        mTitleText.text = title
    }
}
