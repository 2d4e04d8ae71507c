/*
 * Closes the download dialog; StoragePermissionCallback uses it as the cancel-button action.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity

class DownloadDialogDismissAction(private val activity: GoodsDetailActivity) : (() -> Unit) {
    override fun invoke() {
        activity.downloadDialog.dismiss()
    }
}
