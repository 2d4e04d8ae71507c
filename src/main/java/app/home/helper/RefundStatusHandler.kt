/*
 * Handles the refund answer. It always closes the progress dialog and the loading state, and a
 * non-null answer shows the result dialog with a missing status treated as 0.
 */
package app.home.helper

import com.xk.doutuan.home.entity.RefundStatus

class RefundStatusHandler(private val fragment: CodeListFragment) : (RefundStatus?) -> Unit {
    override fun invoke(refundStatus: RefundStatus?) {
        fragment.progressDialog?.dismiss()
        fragment.viewModel.hideLoading()
        if (refundStatus != null) {
            fragment.showRefundResult(refundStatus.status ?: 0, "")
        }
    }
}
