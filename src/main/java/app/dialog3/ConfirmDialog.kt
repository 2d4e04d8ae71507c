/*
 * Shows a confirm/cancel prompt that the user can leave only through its buttons. getViewBinding
 * checks four required children before binding; initData turns off cancelling, and onBackPressed
 * ignores the back key as well.
 */
package app.dialog3

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ConfirmDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import utils.ViewUtils

/**
 * 确认/取消提示弹窗
 */
class ConfirmDialog( context: Context) : BaseDialog<ConfirmDialogBinding>(context) {
    companion object{
        const val UNSET=0
    }
    /**
     * Nullable; while it is null, cancel still dismisses the dialog but neither callback runs.
     */
    var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun getViewBinding(): ConfirmDialogBinding {
        //加载布局并校验必需的子视图
        val view = layoutInflater.inflate(2131558549, null, false)
        // id follows each lookup in turn, so the thrown message names the first required child
        // that was not found.
        var id = 2131361947
        val tvConfirm = ViewUtils.findChildViewById(2131361947, view) as TextView?
        if (tvConfirm != null) {
            id = 2131363094
            val tvCancel = ViewUtils.findChildViewById(2131363094, view) as TextView?
            if (tvCancel != null) {
                id = 2131363283
                if (ViewUtils.findChildViewById(2131363283, view) as TextView? != null) {
                    id = R.id.tv_title
                    if (ViewUtils.findChildViewById(R.id.tv_title, view) as CJBoldTextView? != null) {
                        return ConfirmDialogBinding.bind(view as ConstraintLayout)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(bundle: Bundle?) {
        setCancelable(false)
        val viewBinding = binding as ConfirmDialogBinding
        // Cancel dismisses first and then notifies, so onCancel runs after dismiss() has been
        // called.
        viewBinding.tvCancel.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
        // Confirm only notifies; this handler does not call dismiss().
        viewBinding.tvConfirm.setOnClickListener { listener?.onConfirm() }
    }

    //重写系统回退功能（三大金刚中的返回）
    override fun onBackPressed() {
        //不做任何处理
    }
}
