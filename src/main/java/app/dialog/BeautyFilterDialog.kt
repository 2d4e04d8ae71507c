/*
 * Shows a bottom dialog with a slider and sends the chosen filter strength as a SelectFilter event
 * on the "beauty_filter" LiveEventBus channel. getViewBinding inflates the layout and checks that
 * every required child exists before binding it. initData then wires the close button, the reset
 * button and the slider. Slider progress is divided by 100 into the shared alpha field, which
 * applyFilter reads, so alpha must be set before each post. Opening the dialog posts the starting
 * strength right away.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.BeautyFilterBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.entity.SelectFilter
import com.xk.doutuan.dramamaster.view.FilterSeekBar
import utils.ViewUtils

class BeautyFilterDialog(mContext: DramaHandleActivity) : BaseDialog<ViewBinding>(mContext) {

    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558487, null, false)
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = 2131362307
        val closeButton = ViewUtils.findChildViewById<ImageView>(2131362307, view)
        if (closeButton != null) {
            id = 2131362313
            val resetButton = ViewUtils.findChildViewById<ImageView>(2131362313, view)
            if (resetButton != null) {
                id = 2131362833
                val seekBar = ViewUtils.findChildViewById<FilterSeekBar>(2131362833, view)
                if (seekBar != null) {
                    id = 2131362870
                    if (ViewUtils.findChildViewById<ScrollView>(2131362870, view) != null) {
                        id = 2131363169
                        if (ViewUtils.findChildViewById<TextView>(2131363169, view) != null) {
                            id = 2131363238
                            if (ViewUtils.findChildViewById<TextView>(2131363238, view) != null) {
                                id = R.id.tv_title
                                if (ViewUtils.findChildViewById<TextView>(R.id.tv_title, view) != null) {
                                    id = 2131363395
                                    if (ViewUtils.findChildViewById<View>(2131363395, view) != null) {
                                        id = 2131363398
                                        if (ViewUtils.findChildViewById<View>(2131363398, view) != null) {
                                            return BeautyFilterBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }

    /**
     * Slider start value and reset target; 70 becomes alpha 0.7.
     */
    var defaultProgress: Int = 70
    /**
     * Strength sent with every applyFilter post, kept in the range 0.0 to 1.0 of progress divided
     * by 100.
     */
    var alpha: Float = 0f

    override fun initData(savedInstanceState: Bundle?) {
        setDialogLocate(DialogLocate.BOTTOM)
        setCanceledOnTouchOutside(false)
        // A dim amount of 0 keeps the content behind the dialog fully visible while the filter is
        // tuned.
        window?.setDimAmount(0f)

        (binding as BeautyFilterBinding).apply {
            ivFilterClose.setOnClickListener { dismiss() }

            ivFilterConfirm.setOnClickListener {
                // 重置当前滤镜参数
                applyFilter(false)
                alpha = (defaultProgress / 100.0f)
                applyFilter(true)
            }

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // fromUser is not checked, so changes made in code also post. For example,
                    // progress 35 posts alpha 0.35.
                    alpha = (progress / 100.0f)
                    applyFilter(true)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            // Setting progress fires onProgressChanged only when the value differs from the
            // current one, so the next two lines post explicitly to make sure a post always
            // happens.
            seekBar.progress = this@BeautyFilterDialog.defaultProgress
            alpha = ((binding as BeautyFilterBinding).seekBar.progress / 100.0f)
            applyFilter(true)
        }
    }

    /**
     * Builds a new SelectFilter on each call, carrying the open flag and whatever alpha holds at
     * that moment.
     */
    fun applyFilter(open: Boolean) {
        LiveEventBus.get<SelectFilter>("beauty_filter").post(SelectFilter().apply {
            openFilter = open
            alpha = this@BeautyFilterDialog.alpha
        })
    }
}
