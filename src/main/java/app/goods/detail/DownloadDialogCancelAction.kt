/*
 * Dismisses the detail activity's download dialog when invoked as a no-argument callback.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity

class DownloadDialogCancelAction(private val activity: GoodsDetailActivity) : (() -> Unit) {
    override fun invoke() {
        activity.downloadDialog.dismiss()
    }
}
