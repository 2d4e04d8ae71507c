/*
 * Updates the type adapter's progress to count out of the number of selected URLs. It then reports
 * the item at position through markDownloadMaterial and observes the result with
 * IgnoreStringCallbackC. position must be a valid index into selectedUrls.
 */
package app.ui.callback

import app.goods.detail.ActivityIdObserver
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.source.activity.IgnoreStringCallbackC
import com.xk.doutuan.source.activity.SourceDetailActivity
import kotlin.jvm.internal.Ref

class SourceDetailSaveTask(
    private val activity: SourceDetailActivity,
    private val count: Ref.IntRef, private val position: Int,
    private val typeFlag: Boolean
) : Runnable {
    override fun run() {
        activity.typeAdapter.showProgressCount(count.element, activity.selectedUrls.size)
        // A true typeFlag sends status 1, and false sends 0. batchId is the stored user_id with
        // the current epoch milliseconds appended.
        activity.viewModel.markDownloadMaterial(
            materialStatus = if (typeFlag) 1 else 0,
            materialBatchId = activity.selectedUrls[position].materialId,
            batchId = (MMkvUtil.get(
                "user_id", "") as String
                    + System.currentTimeMillis().toString()),
            moduleType = "1"
        ).observe(activity, ActivityIdObserver(26, IgnoreStringCallbackC))
    }
}
