/*
 * Sends the remark from the audit dialog through ApplyCodeCoroutine and shows the response
 * message. When the code is 200, it reloads the invite list from page 1.
 */
package codemanager

import app.circle.source.SwitchObserver
import app.dialog.InputLengthDialog
import com.xk.doutuan.base.DCBaseResponse
import utils.ViewUtils

class RemarkSubmitter(private val fragment: InventCodeFragment) : InputLengthDialog.OnTextSubmitListener {
    override fun onTextSubmitted(remark: String) {
        val submitListener = fragment.viewModel.apiRequest2(ApplyCodeCoroutine(fragment.viewModel, remark, null))
        submitListener.observe(fragment, SwitchObserver(2, RemarkResultHandler(fragment)))
    }

}

class RemarkResultHandler(private val fragment: InventCodeFragment) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        val response = t as DCBaseResponse<*>?
        ViewUtils.showToast(response?.getMessage())
        if (response != null && response.getCode() == 200) {
            // A reset is needed because loadData requests the current page. Any other code, or a
            // null response, only shows the message.
            fragment.page = 1
            fragment.loadData()
        }
    }

}
