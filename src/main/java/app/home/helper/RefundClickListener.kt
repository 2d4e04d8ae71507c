/*
 * When the user confirms a refund in the three-button dialog, it asks the host fragment's view
 * model for the refund code of this code bean, then either starts RefundConfirmCoroutine or
 * reports a failure. Every error path and every non-empty message path hides loading and dismisses
 * the host's progress dialog, then calls showRefundResult with status -1.
 */
package app.home.helper

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.dialog.ThreeButtonDialog
import app.home.RefundCodeCoroutine
import com.xk.doutuan.home.entity.HomeCodeBean
import com.xk.doutuan.home.entity.RefundResult
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import java.net.UnknownHostException

class RefundClickListener(private val host:CodeListFragment, private val codeBean: HomeCodeBean) : ThreeButtonDialog.OnConfirmListener {
    override fun onConfirm() {
        host.viewModel.showLoading()
        host.viewModel.apiRequest({
            RefundCodeCoroutine(
                host.viewModel,
                codeBean.id ?: 0
            )()
        }, {
            host.viewModel.hideLoading()
            host.progressDialog?.dismiss()
            if (it is UnknownHostException) {
                host.showRefundResult(-1, "网络请求失败，请检查网络后重试")
            } else if (it is NetworkException) {
                host.showRefundResult(-1, "服务器异常，请稍后重试")
            } else {
                host.showRefundResult(-1, it.message)
            }
        }).observe(host,
            Observer<RefundResult?> {
                // A null result is ignored. An empty or null msg counts as success, and loading is
                // not hidden here but left for the confirm step.
                it?.let {
                    if (it.msg.isNullOrEmpty()){
                        host.lifecycleScope.launch {
                            RefundConfirmCoroutine(host,codeBean,it).execute()
                        }
                    }else{
                        host.viewModel.hideLoading()
                        host.progressDialog?.dismiss()
                        host.showRefundResult(-1,it.msg)
                    }
                }
            }
        )
    }
}
