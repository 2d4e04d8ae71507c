/*
 * Builds a four-tab panel (head, chest, waist, custom) from the dramaslimhead layout, where each
 * tab owns a CenterSeekBar and a stored progress value. The constructor inflates the layout into
 * this view, caches the seek bars, attaches click and progress listeners that are each handed this
 * view, and then selects tab 1. selectStep moves the highlight, notifies the optional
 * HeadSeekListener and pushes the tab's stored progress into its bar. A stored value of 0 is
 * replaced by a per-tab preset first. The working and confirm progress values and the cancel flag
 * are public fields that any holder of the view can read or change.
 */
package com.xk.doutuan.dramamaster.view

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click2.MultiClickListener
import app.dialog.DispatchClickListener
import app.lannemex.click.LanneMexHeadResetClick
import app.lannemex.click.LanneMexHeadToggleClick
import app.lannemex.click.MineClickListener
import com.cj.common.view.ActionClickListener
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import android.view.View

/**
 * The only constructor takes a DramaHandleActivity and passes a null AttributeSet, so the view
 * must be created in code; XML inflation would need a (Context, AttributeSet) constructor.
 */
class LanneMexHeadView(context: DramaHandleActivity) : RelativeLayout(context, null) {

    /**
     * This class calls only onStepSelected, from selectStep; the other callbacks are left to
     * whatever code holds the listener.
     */
    interface HeadSeekListener {
        fun onCustomChanged(progress: Int)
        fun onHeadChanged(progress: Int)
        fun onChestChanged(progress: Int)
        fun onWaistChanged(progress: Int)
        fun onConfirm(state: Boolean)
        fun onCancel(state: Boolean)
        fun onHeadReleased()
        fun onChestReleased()
        fun onCustomReleased()
        fun onWaistReleased()
        fun onStepSelected(step: Int)
        fun reset()
    }

    companion object {
        /**
         * Doubles as the "not yet set" marker: selectStep swaps a stored 0 for the tab's preset,
         * so a tab dragged back to exactly 0 shows its preset again the next time it is selected.
         */
        const val DEFAULT_PROGRESS = 0
    }

    /**
     * Still null while init runs, because a caller can only assign it after construction, so the
     * initial selectStep(1) notifies no one.
     */
    @JvmField var slimSeekProgressListener: HeadSeekListener? = null

    @JvmField var headProgress = DEFAULT_PROGRESS
    @JvmField var chestProgress = DEFAULT_PROGRESS
    @JvmField var waistProgress = DEFAULT_PROGRESS
    @JvmField var customProgress = DEFAULT_PROGRESS

    @JvmField var confirmHeadProgress = DEFAULT_PROGRESS
    @JvmField var confirmChestProgress = DEFAULT_PROGRESS
    @JvmField var confirmWaistProgress = DEFAULT_PROGRESS
    @JvmField var confirmCustomProgress = DEFAULT_PROGRESS

    @JvmField var cancel = false

    @JvmField var headSeekBar: CenterSeekBar? = null
    @JvmField var chestSeekBar: CenterSeekBar? = null
    @JvmField var waistSeekBar: CenterSeekBar? = null
    @JvmField var customSeekBar: CenterSeekBar? = null

    init {
        // Passing this as the root attaches the layout to this view and returns this view, so v
        // and this share the same children.
        val v = LayoutInflater.from(context).inflate(R.layout.dramaslimhead, this)
        // The fields must be filled before selectStep(1) below, because its ?. calls would
        // silently skip a bar that is still null.
        headSeekBar = v.findViewById(R.id.headseek)
        chestSeekBar = v.findViewById(R.id.chestseek)
        waistSeekBar = v.findViewById(R.id.waistseek)
        customSeekBar = v.findViewById(R.id.customseek)

        v.findViewById<TextView>(R.id.action_reset).setOnClickListener(LanneMexHeadResetClick(this, 0))
        v.findViewById<ImageView>(R.id.action_back).setOnClickListener(LanneMexHeadToggleClick(this, 0))
        v.findViewById<ImageView>(R.id.action_confirm).setOnClickListener(DispatchClickListener(this, 11))

        v.findViewById<CenterSeekBar>(R.id.headseek).updateProgressListener = LanneMexHeadSeekListener(this)
        v.findViewById<CenterSeekBar>(R.id.chestseek).updateProgressListener = LanneMexChestSeekListener(this)
        v.findViewById<CenterSeekBar>(R.id.waistseek).updateProgressListener = LanneMexWaistSeekListener(this)
        v.findViewById<CenterSeekBar>(R.id.customseek).updateProgressListener = LanneMexHeadProgressListener(this)

        v.findViewById<View>(R.id.action_exit).setOnClickListener(MineClickListener(0))
        v.findViewById<ConstraintLayout>(R.id.action_slim_head).setOnClickListener(MultiClickListener(12,this))
        v.findViewById<ConstraintLayout>(R.id.action_slim_chest).setOnClickListener(ActionClickListener(15,this))
        v.findViewById<ConstraintLayout>(R.id.action_slim_waist).setOnClickListener(LanneMexHeadResetClick(this, 1))
        v.findViewById<ConstraintLayout>(R.id.action_slim_custom).setOnClickListener(LanneMexHeadToggleClick(this, 1))
        // Runs last so the bars and tab views exist; after it the head tab is highlighted and its
        // bar shows -18.
        selectStep(1)
    }


    // Highlights the chosen tab and shows its progress, using a preset value the first time; other values clear the selection.
    fun selectStep(selected: Int) {
        when (selected) {
            1 -> {
                slimSeekProgressListener?.onStepSelected(1)
                // Example: on the first selection headProgress is 0 and becomes -18; on later
                // selections any nonzero stored value is kept as it is.
                if (headProgress == DEFAULT_PROGRESS) {
                    headProgress = -18
                }
                headSeekBar?.updateProgress(headProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_head).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_chest).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_waist).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            2 -> {
                slimSeekProgressListener?.onStepSelected(2)
                if (chestProgress == DEFAULT_PROGRESS) {
                    chestProgress = 10
                }
                chestSeekBar?.updateProgress(chestProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_head).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_chest).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_waist).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            3 -> {
                slimSeekProgressListener?.onStepSelected(3)
                if (waistProgress == DEFAULT_PROGRESS) {
                    waistProgress = -14
                }
                waistSeekBar?.updateProgress(waistProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_head).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_chest).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_waist).isSelected = true
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
            4 -> {
                slimSeekProgressListener?.onStepSelected(4)
                // The custom tab has no preset, so an untouched custom bar is set to 0.
                customSeekBar?.updateProgress(customProgress)
                findViewById<ConstraintLayout>(R.id.action_slim_head).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_chest).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_waist).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = true
            }
            else -> {
                // Any value outside 1 to 4 only clears all highlights, with no listener call and
                // no seek bar update.
                findViewById<ConstraintLayout>(R.id.action_slim_head).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_chest).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_waist).isSelected = false
                findViewById<ConstraintLayout>(R.id.action_slim_custom).isSelected = false
            }
        }
    }

    fun setCancel(cancel: Boolean) {
        this.cancel = cancel
    }

    fun setTitle(title: String) {
        // The title view is looked up on every call rather than cached.
        val mTitleText: TextView = findViewById(R.id.action_title)
        mTitleText.text = title
    }
}
