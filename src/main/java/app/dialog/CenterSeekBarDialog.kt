/*
 * Shows a bottom dialog with a centre seek bar from 0 to 100 and reports its changes to a
 * ProgressListener. getViewBinding confirms that nine required children exist before binding.
 * progress holds the last value: it starts at a random value, drags overwrite it, and reset draws
 * a new one. show() passes it to the listener and then the seek bar each time the dialog appears.
 * The window is not dimmed, touches outside it reach the activity behind, and an outside tap does
 * not cancel it.
 */
package app.dialog

import android.os.Bundle
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.CenterSeekBarBinding
import com.cj.common.R
import com.cj.common.base.BaseDialog
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import utils.ViewUtils

class CenterSeekBarDialog(mContext: DramaHandleActivity) : BaseDialog<CenterSeekBarBinding>(mContext){

    // 初始进度在 1..3 之间随机
    var progress = (1..3).random()

    /**
     * Tests the children one by one; missingId tracks the current id so the thrown message names
     * the first missing view.
     */
    override fun getViewBinding(): CenterSeekBarBinding {
        val view = layoutInflater.inflate(2131558546, null, false)
        // 缺少控件时用于报错的 id
        var missingId = R.id.line
        if (ViewUtils.findChildView(R.id.line, view) != null) {
            missingId = R.id.line1
            if (ViewUtils.findChildView(R.id.line1, view) != null) {
                missingId = 2131362853
                val seekBar = ViewUtils.findChildView(2131362853, view) as CenterDynamicSeekBar?
                if (seekBar != null) {
                    missingId = 2131362870
                    if ((ViewUtils.findChildView(2131362870, view) as ScrollView?) != null) {
                        missingId = 2131363079
                        if ((ViewUtils.findChildView(2131363079, view) as TextView?) != null) {
                            missingId = 2131363089
                            val tvReset = ViewUtils.findChildView(2131363089, view) as TextView?
                            if (tvReset != null) {
                                missingId = 2131363100
                                val tvRemove = ViewUtils.findChildView(2131363100, view) as TextView?
                                if (tvRemove != null) {
                                    missingId = 2131363234
                                    val tvClose = ViewUtils.findChildView(2131363234, view) as TextView?
                                    if (tvClose != null) {
                                        missingId = com.bytedance.sdk.open.aweme.R.id.tv_title
                                        if ((ViewUtils.findChildView(com.bytedance.sdk.open.aweme.R.id.tv_title, view) as TextView?)
                                            != null) {
                                            return CenterSeekBarBinding.bind(view)
                                        }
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
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window pass to the activity behind.
        // Because outside-cancel is off, those touches leave the dialog open.
        window?.setDimAmount(0f)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )

        binding.seekCenter.apply {
            // The seek bar spans 0..100 and its thumb starts at 0. show() later moves it to the
            // stored progress.
            minValue = 0
            maxValue = 100
            defStartThumb = 0
        }

        // 重置
        binding.cancelButton.setOnClickListener {
            // Draws a new value from 1..3 but does not move the seek bar. The value reaches the
            // bar and the listener only on the next show().
            progress = (1..3).random()
            listener?.reset()
        }

        binding.tvClose.setOnClickListener {
            dismiss()
        }

        binding.applyButton.setOnClickListener {
            // Asks the listener to remove and keeps the dialog open.
            listener?.remove()
        }

        binding.seekCenter.updateProgressListener = (object : CenterDynamicSeekBar.SeekBarListener{
            override fun onProgressChanged(pro: Int) {
                // The listener is told before the value is stored, so progress keeps the latest
                // drag for the next show().
                listener?.onProgressChanged(pro)
                progress = pro
            }

            override fun onTouchDown() {

            }

            override fun release() {

            }
        })
    }

    /**
     * Each showing applies progress again, first to the listener and then to the seek bar. A value
     * drawn by reset or left from a drag therefore carries into the next showing.
     */
    override fun show() {
        super.show()
        listener?.onProgressChanged(progress)
        binding.seekCenter.setProgressInit(progress)
    }

    var listener : ProgressListener? = null

    interface ProgressListener{
        fun onProgressChanged(progress: Int)
        fun remove()
        fun reset()
    }

    companion object{
        const val DEFAULT_CODE = 0
    }

}
