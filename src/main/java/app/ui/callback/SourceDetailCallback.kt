/*
 * When the usage-limit dialog is confirmed, calls updateState(2, managerId). Once the observer
 * receives the result, it reloads the material detail and dismisses the usage dialog.
 */
package app.ui.callback

import app.dialog.UsageLimitDialog
import ui.status.LiveDataObserver
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.model.ChangeInfo

/*使用次数弹窗确认回调*/
class SourceDetailCallback(private val activity: SourceDetailActivity): UsageLimitDialog.ConfirmListener{
    override fun onConfirm() {
        activity.viewModel.updateState(2,activity.managerId)
            .observe(activity, LiveDataObserver<ChangeInfo>(25) { _ ->
                activity.loadMaterialDetail()
                activity.usageDialog.value.dismiss()
            })
    }
}
