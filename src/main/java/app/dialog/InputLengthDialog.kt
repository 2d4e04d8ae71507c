/*
 * Collects text of at most 40 characters and passes non-blank input to an OnTextSubmitListener
 * before closing. getViewBinding checks eight required children before binding. initData adds the
 * text watcher and removes it when the dialog is dismissed. afterTextChanged detaches itself while
 * it trims and rewrites the field, so its own edits cannot start it again. The close icon only
 * dismisses, and submit does nothing while the field is empty or whitespace only.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.AuditDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import utils.ViewUtils

class InputLengthDialog(context: Context) : BaseDialog<AuditDialogBinding>(context){

    /**
     * Each required child is looked up in turn; missingId ends at the first id not found, and that
     * id names the exception.
     */
    override fun getViewBinding(): AuditDialogBinding {
        val view = layoutInflater.inflate(2131558522, null, false)
        // 缺少控件时用于报错的 id
        var missingId = 2131361940
        val tvConfirm = ViewUtils.findChildViewById(2131361940, view) as TextView?
        if (tvConfirm != null) {
            missingId = 2131362107
            val etInput = ViewUtils.findChildViewById(2131362107, view) as EditText?
            if (etInput != null) {
                missingId = 2131362310
                val ivClose = ViewUtils.findChildViewById(2131362310, view) as ImageView?
                if (ivClose != null) {
                    missingId = 2131362453
                    if ((ViewUtils.findChildViewById(2131362453, view) as RelativeLayout?) != null) {
                        missingId = 2131363160
                        val boldTitle = ViewUtils.findChildViewById(2131363160, view) as CJBoldTextView?
                        if (boldTitle != null) {
                            missingId = 2131363161
                            val countView = ViewUtils.findChildViewById(2131363161, view) as TextView?
                            if (countView != null) {
                                missingId = 2131363233
                                if ((ViewUtils.findChildViewById(2131363233, view) as TextView?) != null) {
                                    missingId = R.id.tv_title
                                    if ((ViewUtils.findChildViewById(R.id.tv_title, view) as TextView?) != null) {
                                        return AuditDialogBinding.bind(view)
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
        // Outside taps do not close the dialog; it closes through the close icon or a successful
        // submit.
        setCanceledOnTouchOutside(false)

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.tvApplyCode.setOnClickListener {
            // Input that is empty or only whitespace is ignored and the dialog stays open.
            if (binding.inputEdit.text.isNotBlank()){
                // The full text, surrounding spaces included, is passed on before the dialog
                // closes.
                listener?.onTextSubmitted(binding.inputEdit.text.toString())
                dismiss()
            }
        }

        binding.inputEdit.addTextChangedListener(textWatcher)

        // Pairs with the add above, so the watcher does not stay attached to the field after the
        // dialog closes.
        setOnDismissListener {
            binding.inputEdit.removeTextChangedListener(textWatcher)
        }
    }

    /**
     * Receives submitted text; when it is null, submit only closes the dialog.
     */
    var listener : OnTextSubmitListener? = null

    private val textWatcher = object : TextWatcher {
        // Cursor positions taken when a change ends; they are shifted back by the trimmed count so
        // the caret can be restored.
        var selectionStart = 0
        var selectionEnd = 0

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            selectionStart = binding.inputEdit.selectionStart
            selectionEnd = binding.inputEdit.selectionStart
            binding.inputEdit.removeTextChangedListener(this)
            // 超过 40 字时一次删去光标前多出的字符
            if (s.toString().length > 40) {
                // The excess characters just before the cursor are removed at once. Example: 42
                // characters with the cursor at the end; the 41st and 42nd are removed, and the
                // cursor ends at 40.
                val excess = s.toString().length - 40
                s?.delete(selectionStart - excess, selectionEnd)
                selectionStart -= excess
                selectionEnd -= excess

                ViewUtils.showToast("最多输入40个字")
                // Writing the text back moves the caret, so setSelection then puts it at the
                // shifted position.
                binding.inputEdit.setText(s)
                binding.inputEdit.setSelection(selectionStart)
            }
            // Re-attached on every pass, whether or not anything was trimmed.
            binding.inputEdit.addTextChangedListener(this)
        }

    }

    companion object{
        const val DEFAULT_CODE = 0
    }

    interface OnTextSubmitListener{
        fun onTextSubmitted(str : String)
    }

}
