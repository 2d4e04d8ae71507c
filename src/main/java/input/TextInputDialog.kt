/*
 * Shows a bottom-anchored, non-modal text entry dialog and passes every edit of its input field to
 * the callback as a string. initData wires the views once: a text watcher reports each change, the
 * edit icon dismisses, and a keyboard watcher dismisses when the keyboard hides. The show listener
 * sets wasShown and dismissOnKeyboardHide, so dismissal on keyboard hide only takes effect after
 * the dialog has first appeared. show ignores repeat calls while the dialog is visible.
 */
package input

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import binding.DialogTextInputBinding
import com.cj.common.base.BaseDialog
import com.cj.common.log.CJLog
import com.cj.common.view.CJClearEditText
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.activity.StickerTextListener
import app.keyboard.KeyboardPopupWindow
import utils.ViewUtils

class TextInputDialog(activity: PicEditActivity, callback:StickerTextListener): BaseDialog<DialogTextInputBinding>(activity) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val activity: FragmentActivity = activity
    @JvmField val callback: TextChangeListener = callback
    @JvmField var wasShown = false
    /**
     * Only the show listener sets this, and nothing here sets it back to false.
     */
    var dismissOnKeyboardHide = false

    @JvmField var text = ""

    // Binds the layout's views, failing with the resource name of the first missing one
    override fun getViewBinding(): DialogTextInputBinding {
        val view = layoutInflater.inflate(2131558545, null, false)
        // id is advanced before each lookup, so when a lookup returns null it still holds that
        // view's id for the exception below.
        var id = 2131362097
        val editTextInput = ViewUtils.findChildViewById(2131362097, view) as CJClearEditText?
        if (editTextInput != null) {
            id = 2131362289
            val tvEdit = ViewUtils.findChildViewById(2131362289, view) as ImageView?
            if (tvEdit != null) {
                return DialogTextInputBinding.bind(view)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(arguments: Bundle?) {
        setDialogLocate(DialogLocate.BOTTOM)
        setCanceledOnTouchOutside(false)
        window?.setDimAmount(0f)
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
        // the earlier setCanceledOnTouchOutside(false) keeps those touches from cancelling it.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        binding.editTextInput.hint = "请输入自定义文案"

        binding.editTextInput.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires after every change, including programmatic ones, and passes the field's
                // whole current text rather than the changed part.
                callback.onTextChanged2(s.toString())
            }

        })
        binding.tvEdit.setOnClickListener {
            dismiss()
        }
        setOnDismissListener {
        }
        // Dismiss once the keyboard hides after the dialog has been shown
        KeyboardPopupWindow(activity, activity) { isKeyboardVisible: Boolean, keyboardHeight: Int ->
            if (dismissOnKeyboardHide && !isKeyboardVisible) {
                dismiss()
            }
            CJLog.e("KeyboardStatusWatcher $isKeyboardVisible")
        }
        // Runs when the dialog actually appears, so the keyboard watcher cannot dismiss it before
        // it is on screen.
        setOnShowListener {
            wasShown = true
            dismissOnKeyboardHide = true
            binding.editTextInput.requestFocus()
        }
    }

    override fun show() {
        // wasShown is cleared even when the call returns early, and in that case the show listener
        // does not run again to set it back.
        wasShown = false
        if (isShowing){
            return
        }
        super.show()
    }

    interface TextChangeListener{
        fun onTextChanged2(text:String)
    }
}
