/*
 * A dialog with a text field capped at 40 characters, plus cancel, clear and confirm controls.
 * getViewBinding binds the layout only after it finds each required view. initData then wires the
 * buttons and attaches TextLimitWatcher to the field, and the dismiss listener detaches it again.
 * Confirm passes the field's text to OnConfirmListener and then closes. Cancel closes without a
 * callback, and clear empties the field, which runs the watcher once on empty text.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import binding.EditTextDialogBinding
import utils.ViewUtils

/**
 * 限制长度的输入框
 */
class EditTextLimitDialog(
    mContext: Context?
) : BaseDialog<EditTextDialogBinding>(mContext!!) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Trims the field back to 40 characters after every edit. It reaches the field through the
     * enclosing dialog's binding, so it can only run once that binding exists.
     */
    inner class TextLimitWatcher : TextWatcher {

        /**
         * Cursor positions captured at the start of afterTextChanged, then shifted back by the
         * number of removed characters.
         */
        var cursorStart = 0
        var cursorEnd = 0

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Both values come from selectionStart, so the deletion ends where the cursor sits and
            // removes the text just typed before it.
            cursorStart = binding.inputEdit.selectionStart
            cursorEnd = binding.inputEdit.selectionStart
            //移除文字监听
            binding.inputEdit.removeTextChangedListener(this)
            // The excess characters before the cursor are removed at once and the cursor moves back
            // by the same count. Pasting 45 characters into an empty field removes five and shows
            // the toast once.
            if (s.toString().length > 40) {
                // Another case: 40 characters, then 3 pasted at position 10, gives 43 characters
                // with the cursor at 13. Characters 10 to 13 are deleted and the cursor returns to
                // 10.
                val excess = s.toString().length - 40
                s?.delete(cursorStart - excess, cursorEnd)
                cursorStart -= excess
                cursorEnd -= excess
                ViewUtils.showToast("最多输入40个字")
                // The watcher is detached at this point, so setText does not re-enter
                // afterTextChanged and recurse.
                binding.inputEdit.setText(s)
                // setText replaces the content, so the cursor is placed explicitly at the shifted
                // position.
                binding.inputEdit.setSelection(cursorStart)
            }
            //恢复文字监听
            binding.inputEdit.addTextChangedListener(this)
        }
    }

    /**
     * A single kept instance, so the exact object that was added can be removed again on dismiss.
     */
    val textWatcher = TextLimitWatcher()

    /**
     * Receives the field's text on confirm; while it is null, confirm only closes the dialog.
     */
    var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm(text: String)
    }

    override fun getViewBinding(): EditTextDialogBinding {
        val view: View = layoutInflater.inflate(2131558553, null, false)
        // Each required view is looked up in turn; the first missing id is reported
        var missingId = 2131361945
        val cancelButton = ViewUtils.findChildViewById(2131361945, view) as TextView?
        if (cancelButton != null) {
            missingId = 2131361960
            val clearButton = ViewUtils.findChildViewById(2131361960, view) as TextView?
            if (clearButton != null) {
                missingId = 2131362107
                val inputEdit = ViewUtils.findChildViewById(2131362107, view) as EditText?
                if (inputEdit != null) {
                    missingId = 2131362310
                    val confirmButton = ViewUtils.findChildViewById(2131362310, view) as ImageView?
                    if (confirmButton != null) {
                        missingId = 2131362453
                        if ((ViewUtils.findChildViewById(2131362453, view) as RelativeLayout?) != null) {
                            missingId = 2131363160
                            val boldTextView = ViewUtils.findChildViewById(2131363160, view) as CJBoldTextView?
                            if (boldTextView != null) {
                                missingId = 2131363161
                                val labelView = ViewUtils.findChildViewById(2131363161, view) as TextView?
                                if (labelView != null) {
                                    missingId = 2131363233
                                    if ((ViewUtils.findChildViewById(2131363233, view) as TextView?) != null) {
                                        missingId = 2131363283
                                        if ((ViewUtils.findChildViewById(2131363283, view) as TextView?) != null) {
                                            missingId = R.id.tv_title
                                            if ((ViewUtils.findChildViewById(R.id.tv_title, view) as TextView?) != null) {
                                                // Reached only after all ten lookups succeed.
                                                return EditTextDialogBinding.bind(view)
                                            }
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
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData(
        savedInstanceState: Bundle?
    ) {
        // Touching outside does not close the dialog; the controls below dismiss it.
        setCanceledOnTouchOutside(false)

        binding.tvCancelInput.setOnClickListener {
            dismiss()
        }

        // The close icon acts as confirm: it reports the text first, so the listener reads it
        // while the dialog is still open.
        binding.ivClose.setOnClickListener {
            listener?.onConfirm(binding.inputEdit.text.toString())
            dismiss()
        }

        binding.clearButton.setOnClickListener {
            // Clearing also triggers the watcher; empty text is under the limit, so nothing is
            // trimmed.
            binding.inputEdit.setText("")
        }

        // Attached after the binding exists, because the watcher reads the field through it.
        binding.inputEdit.addTextChangedListener(textWatcher)

        setOnDismissListener {
            // Detaches the watcher when the dialog closes; it stays off until it is added again.
            binding.inputEdit.removeTextChangedListener(textWatcher)
        }
    }
}
