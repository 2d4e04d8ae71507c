/*
 * Handles the storage permission result before a download. When permission is granted, it shows
 * the detail activity's download dialog with a cancel button that dismisses it. It then downloads
 * info.fileAddress with a DownloadListener for the same info. A permanent denial shows a toast,
 * and a one-time denial does nothing.
 */
package app.goods.detail

import com.cj.common.permission.CJPermissionCallback
import com.xk.doutuan.R
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.source.model.UrlInfo
import app.core.MediaFiles
import utils.ViewUtils

class StoragePermissionCallback(
    private val activity: GoodsDetailActivity,
    private val info: UrlInfo,
) : CJPermissionCallback {

    override fun hasAlwaysDeniedPermission(deniedList: List<String>) {
        ViewUtils.showToast("请打开存储权限")
    }

    override fun onDenied(deniedList: List<String>) {

    }

    override fun onGranted(list: List<String>) {
        activity.downloadDialog.apply {
            show()
            setTitle("下载中...")
            setMessage("")
            setImage(
                R.mipmap.ic_wechat_share,
                false
            )
            showButton("取消下载", DownloadDialogDismissAction(activity))
        }
        MediaFiles.downloadBitmap(info.fileAddress, true, DownloadListener(activity, info))
    }

}
