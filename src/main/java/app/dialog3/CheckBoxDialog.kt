/*
 * Shows a dialog with a check box and reports its state when the confirm text is tapped.
 * getViewBinding verifies the inflated layout's required children before binding, and initData
 * blocks outside-tap dismissal and routes the confirm click to listener.
 */
package app.dialog3

import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.CheckBoxDialogBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.mill.VideoHandleActivityV2
import utils.ViewUtils

/**
 * 通用的是否选中的弹窗
 */
class CheckBoxDialog(activity: VideoHandleActivityV2) : BaseDialog<CheckBoxDialogBinding>(activity) {
    companion object {
        const val UNSET = 0
    }

    @JvmField var listener: CheckListener? = null

    interface CheckListener {
        fun onChecked(checked: Boolean)
    }

    override fun getViewBinding(): CheckBoxDialogBinding {
        //加载布局并校验必需的子视图
        val view = layoutInflater.inflate(2131558539, null, false)
        // id tracks the child being checked, so the exception below names the first missing one;
        // e.g. if only the second lookup fails, id holds the second ID.
        var id = 2131362972
        if (ViewUtils.findChildViewById(2131362972, view) as TextView? != null) {
            id = 2131362996
            val tvConfirm = ViewUtils.findChildViewById(2131362996, view) as TextView?
            if (tvConfirm != null) {
                id = 2131363010
                if (ViewUtils.findChildViewById(2131363010, view) as TextView? != null) {
                    id = 2131363076
                    val checkBox = ViewUtils.findChildViewById(2131363076, view) as CheckBox?
                    if (checkBox != null) {
                        return CheckBoxDialogBinding.bind(view as ConstraintLayout)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(bundle: Bundle?) {
        //禁止点击弹窗外区域消失
        setCanceledOnTouchOutside(false)
        val viewBinding = binding as CheckBoxDialogBinding
        // Sends isChecked as read at tap time; nothing happens while listener is null, and this
        // handler does not call dismiss().
        viewBinding.tvCheckConfirm.setOnClickListener {listener?.onChecked(viewBinding.checkBox.isChecked) }
    }
}
