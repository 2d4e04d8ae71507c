/*
 * A two-button confirmation dialog. Cancel only dismisses, while confirm calls the optional
 * listener and then dismisses. Touches outside the dialog do not close it.
 */
package app.home.helper

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import binding.ConfirmDialogBinding
import com.cj.common.base.BaseDialog

class ConfirmDialog(context: Context) : BaseDialog<ViewBinding>(context) {
    /**
     * Must be set before confirm is tapped, or confirm only dismisses.
     */
    var listener: ConfirmListener? = null
    override fun getViewBinding(): ViewBinding {
        return ConfirmDialogBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        val binding = this.binding as ConfirmDialogBinding
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
