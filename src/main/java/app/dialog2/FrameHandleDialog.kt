/*
 * Shows a bottom dialog with three editing panels: frame drawing (抽帧), frame filling (补帧) and
 * dynamic scaling (动态缩放). A horizontal tab list swaps which panel sits in the shared container.
 * Each feature keeps its slider positions in fields where -1 means off. Pressing a panel's action
 * text turns the feature on or off, highlights or clears its tab, and sends slider values mapped
 * to integers to the listener. Releasing a slider while its feature is off clicks that action text
 * instead of reporting. Focus changes seed the sliders with random starting values, or restore the
 * saved ones once a panel has been measured.
 */
package app.dialog2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PostShowRunnable
import app.ui.setThrottledClickListener
import binding.DrawBinding
import binding.FillBinding
import binding.FrameDialogBinding
import binding.ScaleBinding
import com.cj.common.base.BaseDialog
import com.cj.common.extention.horizontalLayout
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import app.ui.list.HighlightItemAdapter
import com.xk.doutuan.dramamaster.view.NormalSeekView
import com.xk.doutuan.dramamaster.view.NormalSeekView.SeekBarProgressListener as NormalSeekListener
import player.model.TextState
import utils.ViewUtils
import kotlin.random.Random
import kotlin.random.nextInt

/**
 * durationMs is the clip length in milliseconds and is used only to bound the random offset sent
 * with scale changes.
 */
class FrameHandleDialog(
    context: DramaHandleActivity,
    private val durationMs: Long
) : BaseDialog<FrameDialogBinding>(context) {

    //抽帧
    private lateinit var drawBinding: DrawBinding

    // > 0.0 开启了抽帧
    private var drawProgress = -1F

    //补帧
    private lateinit var fillBinding: FillBinding

    // > 0.0 开启了补帧
    private var fillProgress = -1F
    /**
     * Filling keeps fillContinuous and fillOpacity as 0..1 slider positions next to fillProgress;
     * all three are set together on enable or release, and reset to -1 together on disable.
     */
    private var fillContinuous = -1F
    private var fillOpacity = -1F

    //动态缩放
    private lateinit var scaleBinding: ScaleBinding

    // > 0.0 开启了动态缩放
    private var scaleProgress = -1F
    /**
     * Set only by the two option rows and read only when onScaleChanged is sent, so changing the
     * mode alone tells the listener nothing until the next release or enable.
     */
    private var scaleMode = MODE_SPEED_UP

    /**
     * Optional receiver for every change; each call site uses ?. so a null listener just drops
     * events.
     */
    var listener: FrameHandleListener? = null

    /**
     * Each required child is looked up before bind so that a missing view fails with a
     * NullPointerException naming the resource instead of a generic binding error.
     */
    override fun getViewBinding(): FrameDialogBinding {
        val view = layoutInflater.inflate(
            R.layout.frame_dialog,
            null,
            false
        )
        val cancelIcon = ViewUtils.findChildViewById(R.id.cancel_icon, view) as ImageView?
            ?: throw missingViewException(view, R.id.cancel_icon)
        val container = ViewUtils.findChildViewById(R.id.container, view) as FrameLayout?
            ?: throw missingViewException(view, R.id.container)
        ViewUtils.findChildViewById(R.id.layout_top, view) as ConstraintLayout?
            ?: throw missingViewException(view, R.id.layout_top)
        val frameList = ViewUtils.findChildViewById(R.id.frame_list, view) as RecyclerView?
            ?: throw missingViewException(view, R.id.frame_list)
        return FrameDialogBinding.bind(view)
    }

    /**
     * Builds the three panel views once, wires their sliders and toggles, then creates the tab
     * adapter and shows panel 0; the toggle handlers cast binding.frameList.adapter, which works
     * only because it is assigned later in this method, before any click can fire.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Anchors the dialog at the bottom with no dimming, so the content behind stays fully
        // visible while editing.
        setDialogLocate(BaseDialog.DialogLocate.BOTTOM)
        window?.setDimAmount(0F)

        //抽帧
        val dv = layoutInflater.inflate(
            R.layout.draw, null,
            false
        )
        val drawSeek = ViewUtils.findChildViewById(R.id.seek_bar, dv) as NormalSeekView?
            ?: throw missingViewException(dv, R.id.seek_bar)
        val drawAction = ViewUtils.findChildViewById(R.id.action_text, dv) as TextView?
            ?: throw missingViewException(dv, R.id.action_text)
        //每12~35帧抽一帧
        drawBinding = DrawBinding.bind(dv).apply {
            val seekBar = seekBar
            seekBar.setTitleAndUnit("每", "帧抽一帧")
            // Maps slider position 0..1 to a count of 12..35 frames; for example 0.5 gives
            // 0.5*23+12 = 23.5, shown as 23.
            seekBar.setShowValue { (it * 23 + 12).toInt().toString() }
            seekBar.seekBarProgressListener = object : NormalSeekListener {
                override fun onValueChanged() {}

                // Reports only when the finger lifts, not on every change, because onValueChanged
                // is empty.
                override fun release() {
                    //未开启时先触发开启
                    if (drawProgress < 0F) {
                        // The click enables drawing and already reports the current count, so
                        // returning here avoids sending it twice.
                        actionText.performClick()
                        return
                    }
                    drawProgress = seekBar.progress
                    listener?.onDrawCountChanged((drawProgress * 23 + 12).toInt())
                }
            }
            // One throttled handler both enables and disables; drawProgress < 0 decides which
            // branch runs.
            actionText.setThrottledClickListener {
                if (drawProgress < 0F) {//打开
                    val pullText = "取消抽帧"
                    actionText.text = pullText
                    actionText.setTextColor(Color.parseColor("#F62056"))
                    actionText.setBackgroundResource(R.drawable.rounded_selected_bg)
                    drawProgress = seekBar.progress
                    // Tab index 0 is the 抽帧 entry; its visible flag is the highlight shown in the
                    // tab list.
                    val adapter = binding.frameList.adapter as HighlightItemAdapter
                    adapter.data[0].visible = true
                    adapter.notifyItemChanged(0)
                    // Enabling reports the count itself rather than onDrawToggled, which the
                    // listener receives only on disable.
                    listener?.onDrawCountChanged((drawProgress * 23 + 12).toInt())
                } else {//关闭
                    actionText.text = "使用抽帧"
                    actionText.setTextColor(Color.parseColor("#271F20"))
                    actionText.setBackgroundResource(R.drawable.rounded_normal_bg)
                    drawProgress = -1F
                    val adapter = binding.frameList.adapter as HighlightItemAdapter
                    adapter.data[0].visible = false
                    adapter.notifyItemChanged(0)
                    // drawProgress is already -1 here, so isAnyEnabled() reflects only whether
                    // filling or scaling is still on.
                    listener?.onDrawToggled(isAnyEnabled())
                }
            }
        }

        //补帧
        val fv = layoutInflater.inflate(
            R.layout.fill, null,
            false
        )
        val opacityView = ViewUtils.findChildViewById(R.id.opacity_seek, fv) as NormalSeekView?
            ?: throw missingViewException(fv, R.id.opacity_seek)
        val continuousView = ViewUtils.findChildViewById(R.id.continuous_seek, fv) as NormalSeekView?
            ?: throw missingViewException(fv, R.id.continuous_seek)
        val intervalView = ViewUtils.findChildViewById(R.id.interval_seek, fv) as NormalSeekView?
            ?: throw missingViewException(fv, R.id.interval_seek)
        val fillAction = ViewUtils.findChildViewById(R.id.action_text, fv) as TextView?
            ?: throw missingViewException(fv, R.id.action_text)
        fillBinding = FillBinding.bind(fv).apply {
            intervalSeek.setTitleAndUnit("间隔", "帧")
            // Interval uses the same 12..35 mapping as frame drawing.
            intervalSeek.setShowValue { (it * 23 + 12).toInt().toString() }
            intervalSeek.seekBarProgressListener = object : NormalSeekListener {
                override fun onValueChanged() {}

                override fun release() {
                    //未开启时先触发开启
                    if (fillProgress < 0F) {
                        fillBinding.actionText.performClick()
                        return
                    }
                    // All three sliders are read together on any release, so moving one slider
                    // always sends the full current triple.
                    fillProgress = intervalSeek.progress
                    fillContinuous = continuousSeek.progress
                    fillOpacity = opacitySeek.progress
                    // Example: interval 0.56, continuous 0.5 and opacity 0.25 give 0.56*23+12 =
                    // 24.88 → 24, 0.5*2+1 = 2, and 0.25*40+10 = 20.
                    listener?.onFillFrames(
                        (fillProgress * 23 + 12).toInt()     // 12~35帧
                        ,
                        (fillContinuous * 2 + 1).toInt()     // 1~3帧
                        ,
                        (fillOpacity * 40 + 10).toInt(),      // 10~50
                    )
                }
            }
            continuousSeek.setTitleAndUnit("持续", "帧")
            // Continuous maps 0..1 to 1..3 frames; only a full 1.0 reaches 3, because toInt
            // truncates.
            continuousSeek.setShowValue { (it * 2 + 1).toInt().toString() }
            continuousSeek.seekBarProgressListener = object : NormalSeekListener {
                override fun onValueChanged() {}

                override fun release() {
                    //未开启时先触发开启
                    if (fillProgress < 0F) {
                        fillBinding.actionText.performClick()
                        return
                    }
                    fillProgress = intervalSeek.progress
                    fillContinuous = continuousSeek.progress
                    fillOpacity = opacitySeek.progress
                    listener?.onFillFrames(
                        (fillProgress * 23 + 12).toInt()     // 12~35帧
                        ,
                        (fillContinuous * 2 + 1).toInt()     // 1~3帧
                        ,
                        (fillOpacity * 40 + 10).toInt(),      // 10~50
                    )
                }
            }
            opacitySeek.setTitleAndUnit("不透明度", "度")
            // Opacity is displayed with the same 10..50 formula that is reported to the listener.
            opacitySeek.setShowValue { (10 + 40 * it).toInt().toString() }
            opacitySeek.seekBarProgressListener = object : NormalSeekListener {
                override fun onValueChanged() {}

                override fun release() {
                    //未开启时先触发开启
                    if (fillProgress < 0F) {
                        fillBinding.actionText.performClick()
                        return
                    }
                    fillProgress = intervalSeek.progress
                    fillContinuous = continuousSeek.progress
                    fillOpacity = opacitySeek.progress
                    listener?.onFillFrames(
                        (fillProgress * 23 + 12).toInt()     // 12~35帧
                        ,
                        (fillContinuous * 2 + 1).toInt()     // 1~3帧
                        ,
                        (fillOpacity * 40 + 10).toInt(),      // 10~50
                    )
                }
            }
            // Enabling copies all three slider positions before reporting, so the saved values
            // match what onWindowFocusChanged later restores.
            actionText.setThrottledClickListener {
                if (fillProgress < 0F) {
                    val pullText = "取消补帧"
                    actionText.text = pullText
                    actionText.setTextColor(Color.parseColor("#F62056"))
                    actionText.setBackgroundResource(R.drawable.rounded_selected_bg)
                    fillProgress = fillBinding.intervalSeek.progress
                    fillContinuous = fillBinding.continuousSeek.progress
                    fillOpacity = fillBinding.opacitySeek.progress
                    val adapter = binding.frameList.adapter as HighlightItemAdapter
                    adapter.data[1].visible = true
                    adapter.notifyItemChanged(1)
                    listener?.onFillFrames(
                        (fillProgress * 23 + 12).toInt()     // 12~35帧
                        ,
                        (fillContinuous * 2 + 1).toInt()     // 1~3帧
                        ,
                        (fillOpacity * 40 + 10).toInt(),      // 10~50
                    )
                } else {
                    actionText.text = "使用补帧"
                    actionText.setTextColor(Color.parseColor("#271F20"))
                    actionText.setBackgroundResource(R.drawable.rounded_normal_bg)
                    // All three fill values return to -1 together, so isAnyEnabled and the restore
                    // logic see filling as fully off.
                    fillProgress = -1F
                    fillContinuous = -1F
                    fillOpacity = -1F
                    val adapter = binding.frameList.adapter as HighlightItemAdapter
                    adapter.data[1].visible = false
                    adapter.notifyItemChanged(1)
                    // Reports whether drawing or scaling is still on, after the fill fields have
                    // been cleared.
                    listener?.onFillToggled(flag = isAnyEnabled())
                }
            }
        }

        //动态缩放
        val sv = layoutInflater.inflate(
            R.layout.scale, null,
            false
        )
        val oneIcon = ViewUtils.findChildViewById(R.id.option_one_icon, sv) as ImageView?
            ?: throw missingViewException(sv, R.id.option_one_icon)
        val twoIcon = ViewUtils.findChildViewById(R.id.option_two_icon, sv) as ImageView?
            ?: throw missingViewException(sv, R.id.option_two_icon)
        val twoLayout = ViewUtils.findChildViewById(R.id.ll_speed_down, sv) as LinearLayout?
            ?: throw missingViewException(sv, R.id.ll_speed_down)
        val oneLayout = ViewUtils.findChildViewById(R.id.ll_speed_up, sv) as LinearLayout?
            ?: throw missingViewException(sv, R.id.ll_speed_up)
        val scaleSeekView = ViewUtils.findChildViewById(R.id.scale_seek, sv) as NormalSeekView?
            ?: throw missingViewException(sv, R.id.scale_seek)
        val scaleAction = ViewUtils.findChildViewById(R.id.action_text, sv) as TextView?
            ?: throw missingViewException(sv, R.id.action_text)
        scaleBinding = ScaleBinding.bind(sv).apply {
            scaleSeek.setTitleAndUnit("缩放间隔", "秒")
            // Shows the interval as 10..30 seconds; the same formula produces the interval sent to
            // the listener.
            scaleSeek.setShowValue { (10 + 20 * it).toInt().toString() }
            scaleSeek.seekBarProgressListener = object : NormalSeekListener {
                override fun onValueChanged() {}

                override fun release() {
                    //未开启时先触发开启
                    if (scaleProgress < 0F) {
                        actionText.performClick()
                        return
                    }
                    scaleProgress = scaleSeek.progress
                    // Builds the range of whole seconds that leaves 3 s before the end; for 10000
                    // ms it is (7000/1000) = 0..7, and any clip of 3000 ms or less gives 0..0
                    // through coerceAtLeast(0).
                    val range = 0..((durationMs - 3000) / 1000).coerceAtLeast(0)
                    // A new random second is drawn on every release, so releasing at the same
                    // position can send a different durationMs each time.
                    val durationSec = range.random()
                    listener?.onScaleChanged(
                        interval = (scaleProgress * 20 + 10).toInt(),
                        mode = scaleMode,
                        durationMs = durationSec * 1000
                    )
                }
            }
            // Choosing a mode only swaps the check icons and updates scaleMode; no listener call
            // is made here.
            oneLayout.setThrottledClickListener {
                scaleMode = MODE_SPEED_UP
                optionOneIcon.setImageResource(R.mipmap.icon_right_sel)
                optionTwoIcon.setImageResource(R.mipmap.shape_oval)
            }
            twoLayout.setThrottledClickListener {
                scaleMode = MODE_SPEED_DOWN
                optionOneIcon.setImageResource(R.mipmap.shape_oval)
                optionTwoIcon.setImageResource(R.mipmap.icon_right_sel)
            }
            actionText.setThrottledClickListener {
                // Enabling follows the same path as release: save the slider, highlight tab 2,
                // then report with a freshly drawn random offset.
                if (scaleProgress < 0F) {
                    val pullText = "取消动态缩放"
                    actionText.text = pullText
                    actionText.setTextColor(Color.parseColor("#F62056"))
                    actionText.setBackgroundResource(R.drawable.rounded_selected_bg)
                    scaleProgress = scaleSeek.progress
                    val adapter = binding.frameList.adapter as HighlightItemAdapter
                    adapter.data[2].visible = true
                    adapter.notifyItemChanged(2)
                    val range = 0..((durationMs - 3000) / 1000).coerceAtLeast(0)
                    val durationSec = range.random()
                    listener?.onScaleChanged(
                        interval = (scaleProgress * 20 + 10).toInt(),
                        mode = scaleMode,
                        durationMs = durationSec * 1000
                    )
                } else {
                    actionText.text = "使用动态缩放"
                    actionText.setTextColor(Color.parseColor("#271F20"))
                    actionText.setBackgroundResource(R.drawable.rounded_normal_bg)
                    scaleProgress = -1F
                    val adapter = binding.frameList.adapter as HighlightItemAdapter
                    adapter.data[2].visible = false
                    adapter.notifyItemChanged(2)
                    // Reports whether drawing or filling is still on, after scaleProgress has been
                    // cleared.
                    listener?.onScaleToggled(flag = isAnyEnabled())
                }
            }
        }

        //初始化
        with(binding) {
            // Closes the dialog without changing any feature state or notifying the listener.
            cancelIcon.setThrottledClickListener {
                dismiss()
            }
            frameList.horizontalLayout()
            // The tab order 抽帧, 补帧, 动态缩放 must stay aligned with indices 0, 1 and 2 used by the
            // toggles and showPanel.
            frameList.adapter = HighlightItemAdapter().apply {
                val tabList = mutableListOf<TextState>()
                for (v in arrayOf("抽帧", "补帧", "动态缩放")) {
                    tabList.add(TextState().apply {
                        text = v
                        visible = false
                    })
                }
                // tabList is built fresh here, so it is never the same list as data. If it were,
                // clearing first would empty the source, which is why that branch copies before
                // clearing.
                if (tabList !== data) {
                    data.clear()
                    if (tabList.isNotEmpty()) {
                        data.addAll(tabList)
                    }
                } else if (tabList.isNotEmpty()) {
                    val copy = ArrayList(tabList)
                    data.clear()
                    data.addAll(copy)
                } else {
                    data.clear()
                }
                // Refreshes the whole list after replacing data, so all three tabs start
                // unhighlighted.
                notifyDataSetChanged()
                // A tab tap only switches the visible panel; it never enables a feature.
                setOnItemClickListener { _, _, pos ->
                    showPanel(pos)
                }
            }
        }
        // The frame-drawing panel is shown first.
        showPanel(0)
    }

    /**
     * Runs on every focus gain, not only the first, so the sliders of a disabled feature are
     * re-randomized each time the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {

            drawBinding.run {
                val prog = drawProgress
                // While drawing is off, the slider starts at 0.57..0.78; for example 10 gives 0.67
                // → 0.67*23+12 = 27.41, shown as 27, so defaults span 25..29 frames.
                if (prog < 0) {
                    val rangeValue = Random.nextInt(0..21)
                    val finalSeekValue = (rangeValue * 0.01 + 0.57).toFloat()
                    seekBar.progress = finalSeekValue
                } else seekBar.progress = prog
            }

            fillBinding.apply {
                val prog = fillProgress
                val root = root
                val opacity = opacitySeek
                val continuous = continuousSeek
                val intervalSeek = intervalSeek

                // Values are applied only after the panel has a height, following the note in
                // showPanel that assignments before measurement have no effect; until then the
                // posted runnable is the only path.
                if (root.height > 0) {
                    if (prog < 0) {
                        // Off defaults: interval 0..0.56 (12..24 frames), continuous 0..0.5 (1..2
                        // frames) and opacity 0..0.25 (10..20).
                        val intevalVal = Random.nextInt(0..56)
                        intervalSeek.progress = (intevalVal * 0.01).toFloat()
                        val finalContinuous = Random.nextInt(0..50)
                        continuous.progress = (finalContinuous * 0.01).toFloat()
                        val finalOpacity = Random.nextInt(0..25)
                        opacity.progress = (finalOpacity * 0.01).toFloat()
                    } else {
                        intervalSeek.progress = fillProgress
                        continuous.progress = fillContinuous
                        opacity.progress = fillOpacity
                    }
                }
            }

            scaleBinding.run {
                // Same height check as filling; an off default of 0..0.25 gives intervals of
                // 10..15 seconds.
                if (root.height > 0) {
                    val prog = scaleProgress
                    val seek = scaleSeek
                    if (prog < 0) {
                        val progress = Random.nextInt(0..25)
                        seek.progress = progress * 0.01f
                    } else seek.progress = prog
                }
            }
        }
    }

    //抽帧 、补帧 、动态缩放
    private fun showPanel(type: Int) {
        // Only one panel root is attached at a time; removing the others first keeps a root from
        // being added while it is still attached.
        val container = binding.container
        container.removeAllViews()
        // Any index other than 1 or 2 falls back to the frame-drawing panel.
        val root = when (type) {
            0 -> drawBinding.root
            1 -> fillBinding.root
            2 -> scaleBinding.root
            else -> drawBinding.root
        }
        container.addView(
            root,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        //安排测量之前赋值了无效
        when (type) {
            // A panel not yet measured gets a PostShowRunnable, posted to the container with this
            // dialog and the panel binding, so its work runs after layout; the frame-drawing panel
            // has no such post.
            1 -> {
                if (fillBinding.root.height == 0) {
                    container.post(PostShowRunnable(8, this, fillBinding))
                }
            }
            2 -> {
                if (scaleBinding.root.height == 0) {
                    container.post(PostShowRunnable(2, this, scaleBinding))
                }
            }
        }
    }

    /**
     * True while any feature holds a progress at or above zero; -1 marks a feature as off.
     */
    fun isAnyEnabled(): Boolean =
        drawProgress >= 0 || fillProgress >= 0 || scaleProgress >= 0

    // 布局中缺少必需的控件时抛出
    private fun missingViewException(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))


    /**
     * onDrawCountChanged, onFillFrames and onScaleChanged carry mapped integers and fire on enable
     * and on slider release; the three toggled callbacks fire only on disable, with flag telling
     * whether any feature is still on.
     */
    interface FrameHandleListener {
        fun onDrawCountChanged(progress: Int)
        fun onFillFrames(fillProgress: Int, fillContinuous: Int, fillOpacity: Int)
        fun onScaleChanged(interval: Int, mode: Int, durationMs: Long)
        fun onDrawToggled(flag: Boolean)
        fun onFillToggled(flag: Boolean)
        fun onScaleToggled(flag: Boolean)
    }

    /**
     * The two modes are passed unchanged as the mode argument of onScaleChanged, with speed-up as
     * the initial choice.
     */
    companion object {
        const val MODE_SPEED_UP = 0
        const val MODE_SPEED_DOWN = 1
    }
}
