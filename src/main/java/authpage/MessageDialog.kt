/*
 * Shows a closable dialog with a message and reports its two action buttons through
 * DialogListener. getViewBinding inflates the layout and checks each required child in turn.
 * initData then wires the close, OK and action buttons on that binding. setMessage and the OK
 * handler share tvMessage, so whatever setMessage last wrote is the string onResult receives.
 */
package authpage

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import binding.InputDialogBinding
import com.cj.common.base.BaseDialog
import utils.ViewUtils

/**
 * Dialog whose OK button passes the shown message (a UID) to listener. With no listener set, the
 * buttons only dismiss, or do nothing for tvAction.
 */
class MessageDialog (context: Context?): BaseDialog<InputDialogBinding>(context!!) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @JvmField
    var listener: DialogListener? = null

    interface DialogListener {
        /**
         * 结果返回
         */
        fun onResult(msg: String)

        /**
         * Fired by tvAction, which does not dismiss, so the dialog stays open unless the
         * implementation closes it.
         */
        fun onConfirm()
    }

    override fun getViewBinding(): InputDialogBinding {
        val view = layoutInflater.inflate(2131558565, null, false)
        // 逐个查找必需的子视图，缺少时抛出异常并给出资源名
        var id = 2131362254
        val ivClose = ViewUtils.findChildViewById(2131362254, view) as ImageView?
        if (ivClose != null) {
            id = 2131362971
            val tvAction = ViewUtils.findChildViewById(2131362971, view) as TextView?
            if (tvAction != null) {
                id = 2131363006
                val tvOk = ViewUtils.findChildViewById(2131363006, view) as TextView?
                if (tvOk != null) {
                    id = 2131363010
                    // This view must exist, but it is not kept in the binding.
                    if ((ViewUtils.findChildViewById(2131363010, view) as TextView?) != null) {
                        id = 2131363012
                        val tvMessage = ViewUtils.findChildViewById(2131363012, view) as TextView?
                        if (tvMessage != null) {
                            return InputDialogBinding(view as LinearLayout, ivClose, tvAction, tvOk, tvMessage)
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns id into a readable name for
        // the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false)
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.tvOk.setOnClickListener {
            // The dialog is dismissed before the callback runs. The result is the UID setMessage
            // showed in tvMessage.
            dismiss()
            listener?.onResult(binding.tvMessage.text.toString())
        }

        binding.tvAction.setOnClickListener{
            listener?.onConfirm()
        }
    }


    /**
     * Passing null leaves tvMessage empty, and OK then reports an empty string.
     */
    fun setMessage(s: String?) {
        binding.tvMessage.text = s
    }
}
