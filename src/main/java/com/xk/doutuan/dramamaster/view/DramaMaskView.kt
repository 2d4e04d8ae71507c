/*
 * A mask-picker panel for `DramaHandleActivity`, with five option icons (none, reverse, rect,
 * line, mirror), an alpha label and a `CenterDynamicSeekBar`. Tapping an option restyles every
 * icon, sets `type`, notifies `onMaskDiaLogListener` and reports the bar's value. Seek-bar changes
 * are routed to the listener method that matches `type`, passing `reverseProgress` as the angle.
 * Init inflates the layout, binds the views, wires the handlers, then clicks "none", so the panel
 * starts at type 0.
 */
package com.xk.doutuan.dramamaster.view

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import app.ui.setThrottledClickListener

class DramaMaskView(context: DramaHandleActivity) : RelativeLayout(context, null) {

    companion object {
        /**
         * Sent through `onReverseProgress` when "none" is tapped.
         */
        const val DEFAULT_VALUE = 0
    }

    var rectProgress = 100

    var lineProgress = 100

    var mirrorProgress = 100

    /**
     * Picked once per instance from 1..3. It is passed as the angle to the rect, line, mirror and
     * type callbacks.
     */
    var reverseProgress = (1..3).random()

    var savedAngle = -1F

    var tempAngle = 0F

    /**
     * -1 until the first selection; then 0 none, 1 rect, 2 line, 3 mirror, 4 reverse. It decides
     * which callback a seek change goes to.
     */
    var type = -1

    var lastType = -1

    /**
     * The last value the seek bar reported, recorded whatever `type` is.
     */
    var lastProgress = 0

    var onMaskDiaLogListener: MaskDialogListener? = null

    /**
     * Set true by every option tap; nothing here sets it back to false.
     */
    var save = false


    var tvAlpha: TextView? = null

    var seekBar: CenterDynamicSeekBar? = null

    var ivNone: ImageView? = null

    var ivReverse: ImageView? = null

    var ivRect: ImageView? = null

    var ivLine: ImageView? = null

    var ivMirror: ImageView? = null

    var tvNone: TextView? = null

    var tvReverse: TextView? = null

    var tvRect: TextView? = null

    var tvLine: TextView? = null

    var tvMirror: TextView? = null

    var ivCancel: ImageView? = null

    var ivConfirm: ImageView? = null

    init {

        LayoutInflater.from(context).inflate(R.layout.drama_mask_view_layout, this)
        initView()
        addListener()
        // This runs during construction, before a caller can assign `onMaskDiaLogListener`. The
        // listener calls in the "none" handler therefore reach no one, and only the styling, the
        // bar reset and `type = 0` take effect.
        ivNone?.performClick()

    }

    private fun initView() {
        tvAlpha = findViewById(R.id.tv_alpha)
        seekBar = findViewById(R.id.seek)
        ivNone = findViewById(R.id.iv_mask_none)
        ivReverse = findViewById(R.id.iv_mask_reverse)
        ivRect = findViewById(R.id.iv_mask_rect)
        ivLine = findViewById(R.id.iv_mask_line)
        ivMirror = findViewById(R.id.iv_mask_mirror)
        tvNone = findViewById(R.id.tv_mask_none)
        tvReverse = findViewById(R.id.iv_mask_reverse_text)
        tvRect = findViewById(R.id.tv_mask_rect)
        tvLine = findViewById(R.id.tv_mask_line)
        tvMirror = findViewById(R.id.tv_mask_mirror)
        ivCancel = findViewById(R.id.iv_cancel)
        ivConfirm = findViewById(R.id.iv_confirm)

        // The bar is given a 0..100 range and started with `setProgressInit(100)`.
        seekBar?.minValue = 0
        seekBar?.maxValue = 100
        seekBar?.defStartThumb = 0
        seekBar?.setProgressInit(100)

        seekBar?.updateProgressListener = object : CenterDynamicSeekBar.SeekBarListener {
            override fun onProgressChanged(progress: Int) {
                // The label is refreshed before dispatch, so it follows the bar even when `type`
                // matches no branch.
                tvAlpha?.text = "$progress%"
                // Types 1, 2 and 4 go to the rect, line and mirror callbacks. Type 3 goes to
                // `onTypeProgress`, and type 0 to `onReverseProgress` without an angle.
                when (type) {
                    0 -> {
                        onMaskDiaLogListener?.onReverseProgress(progress)
                    }

                    1 -> {
                        onMaskDiaLogListener?.onRectProgress(progress, reverseProgress)
                    }

                    2 -> {
                        onMaskDiaLogListener?.onLineProgress(progress, reverseProgress)
                    }

                    3 -> {
                        onMaskDiaLogListener?.onTypeProgress(progress, reverseProgress)
                    }

                    4 -> {
                        onMaskDiaLogListener?.onMirrorProgress(progress, reverseProgress)
                    }

                    else -> null
                }

                lastProgress = progress
            }

            override fun onTouchDown() {

            }

            override fun release() {

            }

        }
    }

    private fun addListener() {
        ivNone?.setOnClickListener {
            // "None" resets the bar through `reset()` and reports `DEFAULT_VALUE` instead of
            // reading the bar's progress.
            applyDefaultStyle()
            ivNone?.setImageResource(R.mipmap.icon_none_choose)
            tvNone?.setTextColor(context.resources.getColor(R.color.color_FF238BFF, null))
            ivLine?.isSelected = false
            ivReverse?.isSelected = false
            ivRect?.isSelected = false
            ivMirror?.isSelected = false
            rectProgress = 0
            lineProgress = 0
            mirrorProgress = 0
            seekBar?.reset()
            type = 0
            onMaskDiaLogListener?.onTypeSelected(type)
            save = true
            onMaskDiaLogListener?.onReverseProgress(DEFAULT_VALUE)
        }


        // Only this option is guarded against repeated taps
        ivReverse?.setThrottledClickListener {
            // The reverse option sets type 4 and reports through `onMirrorProgress`, using the
            // bar's progress just after `setProgressInit(0)`.
            applyDefaultStyle()
            ivReverse?.setImageResource(R.mipmap.icon_reverse_choose)
            tvReverse?.setTextColor(context.resources.getColor(R.color.color_FF238BFF, null))
            ivLine?.isSelected = false
            ivRect?.isSelected = false
            ivNone?.isSelected = false
            ivMirror?.isSelected = false
            rectProgress = 0
            lineProgress = 0
            mirrorProgress = 0
            seekBar?.setProgressInit(0)
            type = 4
            onMaskDiaLogListener?.onTypeSelected(type)
            save = true
            onMaskDiaLogListener?.onMirrorProgress(seekBar?.progress ?: 0, reverseProgress)
        }

        // The mirror option leaves the seek bar as it is, so the reported alpha is whatever the
        // bar held. The angle `(reverseProgress - 1) % 3 + 1` equals `reverseProgress` for 1..3;
        // for example, 3 gives 2 % 3 + 1 = 3.
        ivMirror?.setOnClickListener {
            applyDefaultStyle()
            ivMirror?.setImageResource(R.mipmap.icon_mirror_rect_choose)
            tvMirror?.setTextColor(context.resources.getColor(R.color.color_FF238BFF, null))
            ivLine?.isSelected = false
            ivRect?.isSelected = false
            ivNone?.isSelected = false
            rectProgress = 0
            lineProgress = 0
            mirrorProgress = 0
            type = 3
            onMaskDiaLogListener?.onTypeSelected(type)
            save = true
            onMaskDiaLogListener?.onTypeProgress(
                seekBar?.progress ?: 0,
                ((reverseProgress - 1) % 3 + 1)
            )
        }

        // The line option restarts the bar with `setProgressInit(0)`, sets type 2, then reports
        // the bar's progress with the angle.
        ivLine?.setOnClickListener {
            applyDefaultStyle()
            ivLine?.setImageResource(R.mipmap.icon_line_choose)
            tvLine?.setTextColor(context.resources.getColor(R.color.color_FF238BFF, null))
            ivRect?.isSelected = false
            ivReverse?.isSelected = false
            ivMirror?.isSelected = false
            ivNone?.isSelected = false
            rectProgress = 0
            mirrorProgress = 0
            seekBar?.setProgressInit(0)
            type = 2
            onMaskDiaLogListener?.onTypeSelected(type)
            save = true
            onMaskDiaLogListener?.onLineProgress(seekBar?.progress ?: 0, reverseProgress)
        }

        // The rect option follows the same steps as line but sets type 1 and calls
        // `onRectProgress`.
        ivRect?.setOnClickListener {
            applyDefaultStyle()
            tvRect?.setTextColor(context.resources.getColor(R.color.color_FF238BFF, null))
            ivLine?.isSelected = false
            ivReverse?.isSelected = false
            ivNone?.isSelected = false
            ivMirror?.isSelected = false
            lineProgress = 0
            mirrorProgress = 0
            seekBar?.setProgressInit(0)
            type = 1
            onMaskDiaLogListener?.onTypeSelected(type)
            save = true
            onMaskDiaLogListener?.onRectProgress(seekBar?.progress ?: 0, reverseProgress)
        }

        // Cancel and confirm both only call `onDialogDismiss`; neither restores or commits any
        // state here.
        ivCancel?.setOnClickListener {
            onMaskDiaLogListener?.onDialogDismiss()
        }

        ivConfirm?.setOnClickListener {
            onMaskDiaLogListener?.onDialogDismiss()
        }

    }

    /**
     * Puts all five icons and labels back to their normal look. Each option handler calls it
     * first, then highlights its own label, and all but rect also set their own icon.
     */
    fun applyDefaultStyle() {
        ivReverse?.setImageResource(R.mipmap.icon_reverse_normal)
        ivNone?.setImageResource(R.mipmap.icon_none_normal)
        ivRect?.setImageResource(R.mipmap.icon_rect_normal)
        ivLine?.setImageResource(R.mipmap.icon_line_normal)
        ivMirror?.setImageResource(R.mipmap.icon_mirror_normal)
        tvNone?.setTextColor(context.resources.getColor(R.color.white, null))
        tvReverse?.setTextColor(context.resources.getColor(R.color.white, null))
        tvRect?.setTextColor(context.resources.getColor(R.color.white, null))
        tvLine?.setTextColor(context.resources.getColor(R.color.white, null))
        tvMirror?.setTextColor(context.resources.getColor(R.color.white, null))
    }

    /**
     * `onTypeSelected` fires on each option tap, and the progress methods fire from taps and seek
     * changes as routed above. `onDialogDismiss` comes from cancel and confirm.
     */
    interface MaskDialogListener {
        fun onTypeSelected(type: Int)
        fun onReverseProgress(progress: Int)
        fun onRectProgress(alpha: Int, angle: Int)
        fun onLineProgress(alpha: Int, angle: Int)
        fun onTypeProgress(alpha: Int, angle: Int)
        fun onMirrorProgress(alpha: Int, angle: Int)
        fun onAngleChanged(angle: Int, maxAlpha: Float)
        fun onDialogDismiss()
    }


}
