/*
 * Permission callback for picking a video. A grant opens VideoPickerAc for result with request
 * code 1112. A permanent denial shows a toast, and a plain denial does nothing.
 */
package app.editor.listeners

import android.content.Intent
import com.cj.common.permission.CJPermissionCallback
import com.xk.doutuan.mill.MillActivity
import com.xk.doutuan.mill.VideoPickerAc
import utils.ViewUtils

internal class VideoPickPermissionCallback(private val activity: MillActivity) : CJPermissionCallback {

    override fun hasAlwaysDeniedPermission(permissions: List<String>) {
        ViewUtils.showToast("请打开权限")
    }

    override fun onDenied(permissions: List<String>) {
    }

    override fun onGranted(permissions: List<String>) {
        val intent = Intent(activity, VideoPickerAc::class.java)
        activity.startActivityForResult(intent, 1112)
    }
}
