/*
 * Lets the user set filter opacity with a seek bar in a bottom dialog and posts each value on the
 * "matrix_filter" event bus channel. The seek bar's progress is divided by 100 to give alpha, and
 * publishFilter wraps alpha in a new SelectFilter with the open flag. initData registers the
 * change listener before it sets the default of 40, then publishes once more directly. The
 * starting value is therefore sent even when setting it raises no change callback. The close and
 * confirm icons both only dismiss.
 */
package app.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.FilterAlphaBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.entity.SelectFilter
import com.xk.doutuan.dramamaster.view.FilterSeekBar
import utils.ViewUtils

class FilterAlphaDialog(mContext: DramaHandleActivity) : BaseDialog<FilterAlphaBinding>(mContext){

    // 默认透明度是40
    val defaultProgress = 40
    /**
     * Last opacity, as progress divided by 100; for example, progress 40 gives 0.4.
     */
    private var alpha: Float = 0f

    /**
     * Checks the eight required children in order; the id kept in missingId names the first one
     * not found.
     */
    override fun getViewBinding(): FilterAlphaBinding {
        val view = layoutInflater.inflate(2131558722, null, false)
        // 缺少控件时用于报错的 id
        var missingId = 2131362307
        val ivClose = ViewUtils.findChildView(2131362307, view) as ImageView?
        if (ivClose != null) {
            missingId = 2131362313
            val ivConfirm = ViewUtils.findChildView(2131362313, view) as ImageView?
            if (ivConfirm != null) {
                missingId = 2131362833
                val seekBar = ViewUtils.findChildView(2131362833, view) as FilterSeekBar?
                if (seekBar != null) {
                    missingId = 2131363169
                    if ((ViewUtils.findChildView(2131363169, view) as TextView?) != null) {
                        missingId = 2131363238
                        if ((ViewUtils.findChildView(2131363238, view) as TextView?) != null) {
                            missingId = R.id.tv_title
                            if ((ViewUtils.findChildView(R.id.tv_title, view) as TextView?) != null) {
                                missingId = 2131363395
                                if (ViewUtils.findChildView(2131363395, view) != null) {
                                    missingId = 2131363398
                                    if (ViewUtils.findChildView(2131363398, view) != null) {
                                        return FilterAlphaBinding.bind(view)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setDialogLocate(BaseDialog.DialogLocate.BOTTOM)
        setCanceledOnTouchOutside(false)
        // No dimming, so the content being filtered stays fully visible behind the dialog.
        window?.setDimAmount(0f)

        binding.ivFilterClose.setOnClickListener { dismiss() }

        binding.ivFilterConfirm.setOnClickListener { dismiss() }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Every change, from a drag or from code, is posted at once; for example, progress
                // 75 posts alpha 0.75.
                alpha = progress / 100f
                publishFilter(true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The listener is already attached, so moving from 0 to 40 posts 0.4. The explicit call
        // after it posts the same value again.
        binding.seekBar.progress = defaultProgress
        alpha = binding.seekBar.progress / 100f
        publishFilter(true)
    }

    /**
     * Builds a fresh SelectFilter on each call; every call in this dialog passes true.
     */
    fun publishFilter(open: Boolean) {
        val filter = SelectFilter()
        filter.openFilter = open
        filter.alpha = alpha
        // Subscribers must observe this exact channel name with the SelectFilter type to receive
        // the value.
        LiveEventBus.get<SelectFilter>("matrix_filter").post(filter)
    }

    companion object{
        const val DEFAULT_CODE = 0
    }

}
