/*
 * Requests read and write external storage permission and, once granted, starts saving the current
 * video to the gallery. activity.seekTarget serves as a state flag: 0, 2 or 3 start a new save and
 * set it to 1, while 1 only shows the progress popup again. A new save reports the local-cache
 * state to the server and turns the popup into a download dialog. It then either copies the cached
 * file to the gallery or downloads the address afresh, with activity.playerCallback receiving
 * progress. Denial does nothing unless it is permanent, in which case a toast asks for the
 * permission.
 */
package app.hotvideo

import android.Manifest
import android.text.TextUtils
import com.cj.common.permission.CJPermissionCallback
import com.cj.common.permission.CJPermissionMgr
import com.xk.doutuan.R
import com.xk.doutuan.hotvideo.HotVideoActivity
import app.core.MediaFiles
import java.io.File
import utils.ViewUtils

/**
 * 视频下载操作，请求存储权限
 */
internal class RequestStoragePermissionAction(val activity: HotVideoActivity) : () -> Unit {
    override fun invoke() {
        val perms =    arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        CJPermissionMgr.requstPermissions(
            activity, perms,
            object : CJPermissionCallback{
                override fun onGranted(grantedPermissions: MutableList<String>) {
                    // seekTarget values other than 0 to 3 do nothing.
                    when(activity.seekTarget) {
                        0, 2, 3 -> {
                            val coverUrl = activity.videoInfo!!.address
                            // Looks up a cached copy of the video address; an empty path means no
                            // cached copy exists.
                            val filePath = MediaFiles
                                .getLocalPath(1, coverUrl, false)
                            val viewModel = activity.dataViewModel
                            val id = activity.videoInfo!!.id
                            // The scope sent to markDown is "1" when a cached file was found and
                            // "0" otherwise.
                            val scope = if (TextUtils.isEmpty(filePath)) "0" else "1"
                            // The result is not used; the observer attached to the activity is
                            // empty.
                            viewModel.apiRequest({
                                viewModel.apiService.markDown(id, scope)
                            }, {})
                                .observe(activity) {}
                            // Set before the save starts, so a second invocation during the save
                            // reaches the 1 branch and only shows the popup again.
                            activity.seekTarget = 1
                            activity.popup.show()
                            activity.popup.setTitle("下载中...")
                            activity.popup.setMessage("")
                            activity.popup.setImage(R.mipmap.seek_popup_icon_download, false)
                            // The button only dismisses the popup; nothing here cancels the save.
                            activity.popup.showButton(
                                "隐藏下载", {
                                    activity.popup.dismiss()
                                }
                            )
                            if (filePath.isEmpty()) {
                                // 本地无缓存文件时重新下载
                                MediaFiles.downloadBitmap(
                                    activity.videoInfo!!.address, true,
                                    activity.playerCallback
                                )
                            } else {
                                MediaFiles.saveFileToGallery(File(filePath), 1,
                                    activity.playerCallback)
                            }
                        }
                        1 -> {
                            activity.popup.show()
                            return
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>) {
                }

                override fun hasAlwaysDeniedPermission(permissions: MutableList<String>) {
                    ViewUtils.showToast("请打开存储权限")
                }
            }
        )
    }
}
