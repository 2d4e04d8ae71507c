/*
 * Bottom dialog that lets the user pick a playback speed for a clip of durationMs and reports the
 * result through SpeedCallback. The speed can apply to the whole clip or to a random subset of
 * equal slices. The two seek bars feed speed and segmentCount through SpeedSeekListener and
 * SegmentSeekListener, which use the same progress formulas as the label formatters. Mode clicks,
 * seek releases, reset and focus changes all refresh the preview through getAdjustedDuration,
 * which in mode 1 also redraws selectedSegments. The confirm button then slices the clip using
 * that last drawn count. Confirmed progress values are kept in the instance, so a later focus gain
 * restores them instead of randomizing.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import binding.SpeedDialogBinding
import com.cj.common.base.BaseDialog
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.entity.SpeedSegment
import com.xk.doutuan.dramamaster.view.NormalSeekView
import app.ui.setThrottledClickListener
import java.util.Locale
import kotlin.random.Random

class SpeedDialog(context: DramaHandleActivity, val durationMs: Long) : BaseDialog<SpeedDialogBinding>(context) {

    var speed = 1f
    var mode = 0           //0: 整体变速, 1: 局部变速
    var segmentCount = 2
    var selectedSegments = 1  // 实际选中的随机片段数量
    /**
     * Negative means nothing has been confirmed yet, so onWindowFocusChanged picks a random
     * starting position instead of restoring a saved one.
     */
    var savedSpeedProgress = -1f     // 保存用户拖动的倍数进度
    var savedSegmentProgress = -1f   // 保存用户拖动的分段数进度

    var speedCallback: SpeedCallback? = null

    companion object {
        @JvmStatic
        fun formatTime(ms: Long): String {
            // Only whole seconds are shown, e.g. 92727 ms gives 92 s and "01:32". Minutes are not
            // wrapped into hours.
            val totalSeconds = ms / 1000
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return String.format("%02d:%02d", minutes, seconds)
        }

        // 变速倍数保留2位小数
        @JvmStatic
        fun formatSpeed(speed: Float): String = String.format(Locale.US, "%.2f", speed)
    }

    /**
     * 计算实际变速后的预估总时长
     */
    fun getAdjustedDuration(): Long {
        return when (mode) {
            // The speed is rounded to two decimals first, so the estimate matches the label:
            // 100000 ms at 0.9499 uses 0.95 and gives 105263 ms.
            0 -> (durationMs / formatSpeed(speed).toFloat()).toLong()
            1 -> {
                val k = segmentCount
                // 随机选取不少于一半的分段参与变速
                val minSelect = if (k % 2 == 0) k / 2 else k / 2 + 1
                // This is redrawn on every call, so each preview refresh can change how many
                // slices are sped up. ivConfirm uses whatever the last call produced.
                selectedSegments = (minSelect..k).random()
                CJLog.i("+++变速分段数：$selectedSegments")
                val speedSegments = selectedSegments
                (durationMs * (k - speedSegments) / k.toFloat() + speedSegments / k.toFloat() * durationMs / speed).toLong()
            }
            else -> durationMs
        }
    }

    override fun getViewBinding() = SpeedDialogBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        CJLog.i("+++视频时长：$durationMs")
        // Zero dim leaves the content behind the bottom-docked dialog undimmed.
        setDialogLocate(BaseDialog.DialogLocate.BOTTOM)
        window?.setDimAmount(0f)

        val binding = binding as SpeedDialogBinding

        // 变速倍数：0.85~1.15，2位小数
        binding.seekbarSpeedRate.apply {
            setTitleAndUnit("变速倍数", "倍")
            setShowValue(SpeedFormatter)
            seekBarProgressListener = SpeedSeekListener(this, this@SpeedDialog)
        }

        // 变速分段数：4~10
        binding.seekbarSpeedSegment.apply {
            setTitleAndUnit("", "段")
            setShowValue(SegmentFormatter)
            seekBarProgressListener = SegmentSeekListener(this, this@SpeedDialog)
        }

        // 模式切换：整体变速
        binding.llSpeedAll.setThrottledClickListener {
            mode = 0
            binding.ivModeA.setImageResource(R.mipmap.icon_checked)
            binding.ivModeB.setImageResource(R.mipmap.icon_unchecked)
            // INVISIBLE, unlike GONE, keeps the space the segment bar occupies, so the layout does
            // not shift between modes.
            binding.seekbarSpeedSegment.visibility = View.INVISIBLE
            (this@SpeedDialog.binding as SpeedDialogBinding).tvDuration.text = formatTime(getAdjustedDuration())
        }

        // 模式切换：局部变速
        binding.llSpeedFd.setThrottledClickListener {
            mode = 1
            binding.ivModeA.setImageResource(R.mipmap.icon_unchecked)
            binding.ivModeB.setImageResource(R.mipmap.icon_checked)
            binding.seekbarSpeedSegment.visibility = View.VISIBLE
            (this@SpeedDialog.binding as SpeedDialogBinding).tvDuration.text = formatTime(getAdjustedDuration())
        }

        // 取消
        binding.ivCancel.setThrottledClickListener {
            dismiss()
        }

        // 默认
        binding.layoutReset.setThrottledClickListener {
            savedSpeedProgress = -1f
            savedSegmentProgress = -1f
            // Reuses the whole-clip handler to set mode 0 and the check marks.
            binding.llSpeedAll.performClick()
            (this@SpeedDialog.binding as SpeedDialogBinding).seekbarSpeedRate.progress = 0.333f
            // Uses the same formula as the seek listener, so speed matches the 0.333 position
            // (about 0.95).
            speed = 0.85f + 0.3f * 0.333f
            (this@SpeedDialog.binding as SpeedDialogBinding).tvDuration.text = formatTime(getAdjustedDuration())
            (this@SpeedDialog.binding as SpeedDialogBinding).seekbarSpeedSegment.progress = 0f
            // Progress 0 maps to the minimum of 4 slices.
            segmentCount = (0f * 6 + 4).toInt()
            speedCallback?.reset()
        }

        // 确定
        binding.ivConfirm.setThrottledClickListener {
            // Stored so the next focus gain restores these positions instead of randomizing.
            savedSpeedProgress = (this@SpeedDialog.binding as SpeedDialogBinding).seekbarSpeedRate.progress
            savedSegmentProgress = (this@SpeedDialog.binding as SpeedDialogBinding).seekbarSpeedSegment.progress

            val arr = arrayListOf<SpeedSegment>()
            when (mode) {
                0 -> {
                    arr.add(SpeedSegment().apply {
                        this.speed = this@SpeedDialog.speed
                        this.start = 0
                        this.end = durationMs
                    })
                }
                1 -> {
                    val segNum = segmentCount
                    val selectSegNum = selectedSegments
                    if (selectSegNum > segNum) {
                        throw IllegalArgumentException("selectSegNum不能大于segmentNum")
                    }
                    val indices = MutableList(segNum) { it }
                    // In-place Fisher–Yates shuffle of 0..segNum-1. Its first selectSegNum entries
                    // form a uniform random choice of distinct slices, which are then sorted so
                    // segments come out in time order.
                    for (i in indices.indices) {
                        val j = Random.nextInt(i, indices.size)
                        val temp = indices[i]
                        indices[i] = indices[j]
                        indices[j] = temp
                    }
                    val selected = indices.subList(0, selectSegNum).sorted()
                    // Integer division leaves the remainder milliseconds after the last slice at
                    // normal speed, e.g. 100003 ms over 4 gives 25000 ms slices ending at 100000.
                    val segmentDuration = durationMs / segmentCount
                    selected.forEach { index ->
                        CJLog.i("++++" + index)
                        val seg = SpeedSegment()
                        seg.speed = this@SpeedDialog.speed
                        seg.start = index.toLong() * segmentDuration
                        seg.end = seg.start + segmentDuration
                        arr.add(seg)
                    }
                }
            }

            speedCallback?.onConfirm(speed, mode, arr)
            dismiss()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Positions are set only when focus is gained, but the duration label below is refreshed
        // on any focus change.
        if (hasFocus) {
            if (savedSpeedProgress < 0) {
                // 随机初始倍数，避开 1.00
                var p: Float
                do {
                    // p lies in [0.17, 1), so the starting speed lies in about [0.90, 1.15). The
                    // loop redraws while the speed would round to 1.00.
                    p = (Math.random() * 0.83f).toFloat() + 0.17f
                    (binding as SpeedDialogBinding).seekbarSpeedRate.progress = p
                    speed = 0.85f + 0.3f * p
                } while (formatSpeed(speed) == "1.00")
            } else {
                (binding as SpeedDialogBinding).seekbarSpeedRate.progress = savedSpeedProgress
                speed = 0.85f + 0.3f * savedSpeedProgress
            }

            if (savedSegmentProgress < 0) {
                // Gives progress 0 or 0.2, i.e. 4 or 5 slices: 0.2*6+4 = 5.2 truncates to 5.
                val r = (0..1).random()
                val p = r * 0.2f
                (binding as SpeedDialogBinding).seekbarSpeedSegment.progress = p
                segmentCount = (p * 6 + 4).toInt()
            } else {
                (binding as SpeedDialogBinding).seekbarSpeedSegment.progress = savedSegmentProgress
                segmentCount = (savedSegmentProgress * 6 + 4).toInt()
            }
        }
        (binding as SpeedDialogBinding).tvDuration.text = formatTime(getAdjustedDuration())
    }

    interface SpeedCallback {
        /**
         * In mode 0, segments holds one entry covering 0..durationMs. In mode 1, it holds the
         * chosen slices in time order, all at the same speed.
         */
        fun onConfirm(speed: Float, mode: Int, segments: ArrayList<SpeedSegment>)
        /**
         * Called by the default button after the dialog has restored its default positions.
         */
        fun reset()
    }

    /**
     * Label for the speed bar: progress p shows 0.85 + 0.3p with two decimals, e.g. 0.5 shows
     * 1.00.
     */
    object SpeedFormatter : (Any) -> String {
        override fun invoke(progress: Any): String {
            val value = progress as Number
            val realValue = 0.85f + value.toFloat() * 0.3f
            return String.format("%.2f", realValue)
        }
    }

    /**
     * Label for the segment bar: 6p+4 truncated, so progress 0 shows 4 and progress 1 shows 10.
     */
    object SegmentFormatter : (Any) -> String {
        override fun invoke(progress: Any): String {
            val value = progress as Number
            return (value.toFloat() * 6 + 4).toInt().toString()
        }
    }

    class SpeedSeekListener(
        private val seekBar: NormalSeekView,
        private val dialog: SpeedDialog
    ) : NormalSeekView.SeekBarProgressListener {
        override fun onValueChanged() {}
        /**
         * Speed changes only when the thumb is released, because onValueChanged does nothing. The
         * duration label is then recomputed.
         */
        override fun release() {
            val rawValue = seekBar.progress
            val value = 0.85f + 0.3f * rawValue
            dialog.speed = value
            (dialog.binding as SpeedDialogBinding).tvDuration.text = formatTime(dialog.getAdjustedDuration())
        }
    }

    class SegmentSeekListener(
        private val seekBar: NormalSeekView,
        private val dialog: SpeedDialog
    ) : NormalSeekView.SeekBarProgressListener {
        override fun onValueChanged() {}
        override fun release() {
            val rawValue = seekBar.progress
            // Same truncation as SegmentFormatter, so the count matches the label. The preview
            // call below then redraws selectedSegments for the new count.
            val value = (rawValue * 6 + 4).toInt()
            dialog.segmentCount = value
            (dialog.binding as SpeedDialogBinding).tvDuration.text = formatTime(dialog.getAdjustedDuration())
        }
    }
}
