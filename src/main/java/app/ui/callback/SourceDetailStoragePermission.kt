/*
 * Starts downloading the selected materials once storage permission is granted. It first checks
 * them through checkMaterialDownload, then shows the adapter and its initial progress when the
 * result arrives. A permanent denial shows a toast, and an ordinary denial does nothing.
 */
package app.ui.callback

import app.core.MediaFiles
import app.goods.detail.ActivityIdObserver
import com.cj.common.permission.CJPermissionCallback
import com.xk.doutuan.source.activity.SourceDetailActivity
import utils.ViewUtils

class SourceDetailStoragePermission(private val activity: SourceDetailActivity) : CJPermissionCallback {
    override fun onGranted(permissions: MutableList<String>) {
        activity.viewModel.checkMaterialDownload(activity.selectedUrls).observe(activity, ActivityIdObserver(27) { _ ->
            if (activity.selectedUrls.isNotEmpty()) {
                activity.typeAdapter.show()
                activity.typeAdapter.showInitialProgress(activity.selectedUrls.size)
                // A single item goes straight to MediaFiles.downloadBitmap, with the flag set when
                // its type is not 0. Two or more items start downloadItem(0, 0) instead.
                if (activity.selectedUrls.size == 1) {
                    MediaFiles.downloadBitmap(
                        activity.selectedUrls[0].fileAddress,
                        activity.selectedUrls[0].type != 0,
                        SourceDetailDownloadCallback(activity)
                    )
                }
                else activity.downloadItem(0, 0)
            }
        })

    }

    override fun onDenied(permissions: MutableList<String>) {}

    override fun hasAlwaysDeniedPermission(permissions: MutableList<String>) { ViewUtils.showToast("请打开存储权限") }

}
