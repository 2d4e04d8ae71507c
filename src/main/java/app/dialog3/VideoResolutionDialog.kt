/*
 * Shows a prompt saying an imported video exceeds a resolution limit, with confirm and cancel
 * actions. The title text is built once in initData from videoWidth, videoHeight and message, so
 * later changes to these fields do not update it. getViewBinding verifies four required children
 * before binding, and cancel dismisses then notifies while confirm only notifies.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.VideoResolutionBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import utils.ViewUtils

/**
 * 视频分辨率超限提示弹窗
 */
class VideoResolutionDialog( context: Context) : BaseDialog<VideoResolutionBinding>(context) {
    companion object{
        const val UNSET=0
    }
    var listener: ResolutionListener? = null
    //随意传递描述文字内容
    var message: String? = null
    //分辨率宽度 高度
    var videoWidth = 0
    var videoHeight = 0


    interface ResolutionListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun getViewBinding(): VideoResolutionBinding {
        //加载布局并校验必需的子视图
        val view = layoutInflater.inflate(2131558547, null, false)
        // id follows each lookup, so the exception names the first required child that is missing.
        var id = 2131361947
        val tvConfirm = ViewUtils.findChildViewById(2131361947, view) as TextView?
        if (tvConfirm != null) {
            id = 2131363094
            val tvCancel = ViewUtils.findChildViewById(2131363094, view) as TextView?
            if (tvCancel != null) {
                id = 2131363283
                val tvContent = ViewUtils.findChildViewById(2131363283, view) as TextView?
                if (tvContent != null) {
                    id = R.id.tv_title
                    if (ViewUtils.findChildViewById(R.id.tv_title, view) as CJBoldTextView? != null) {
                        return VideoResolutionBinding.bind(view as ConstraintLayout)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @SuppressLint("SetTextI18n")
    override fun initData(bundle: Bundle?) {

        setCancelable(false)
        val viewBinding = binding as VideoResolutionBinding
        // Default text with the limit filled in; e.g. width 1920 and height 1080 give 超过1920*1080,
        // and fields left at their defaults read 0*0.
        viewBinding.titleView.text= "您导入的视频分辨率超过${videoWidth}*${videoHeight},无法处理，请重新选择视频"
        if(!message.isNullOrEmpty()){
            viewBinding.titleView.text =message.toString()
        }
        // Cancel dismisses before calling onCancel; the confirm handler below only notifies.
        viewBinding.tvCancel.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
        viewBinding.tvConfirm.setOnClickListener { listener?.onConfirm() }
    }
}
