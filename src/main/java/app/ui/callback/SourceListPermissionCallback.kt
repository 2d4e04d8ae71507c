/*
 * Starts downloading the whole material list once permission is granted. It shows a toast asking
 * for storage access when permission is denied for good, and does nothing on a plain denial.
 */
package app.ui.callback

import com.cj.common.permission.CJPermissionCallback
import com.xk.doutuan.source.activity.SourceListActivity
import utils.ViewUtils

/**
 * 素材列表页 — 权限回调
 */
class SourceListPermissionCallback(private val activity: SourceListActivity) : CJPermissionCallback {

    override fun hasAlwaysDeniedPermission(permissions: MutableList<String>) {
        ViewUtils.showToast("请打开存储权限")
    }

    override fun onDenied(permissions: MutableList<String>) {}

    override fun onGranted(permissions: MutableList<String>) {
        activity.startDownloadAll()
    }
}
