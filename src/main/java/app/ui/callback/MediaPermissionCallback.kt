/*
 * Once permission is granted, saves the file address of the pager's current item to the album
 * through FileUtils. When saving finishes, it posts dispatch code 9 for the activity onto the UI
 * thread. A plain denial does nothing; a permanent denial shows a toast asking for storage
 * permission.
 */
package app.ui.callback

import com.cj.common.permission.CJPermissionCallback
import com.cj.common.tools.DispatchRunnable2
import com.cj.common.tools.FileUtils
import com.xk.doutuan.source.activity.MediaActivity
import utils.ViewUtils
import java.io.File

/**
 * 媒体预览权限回调
 */
internal class MediaPermissionCallback(
    private val activity: MediaActivity
) : CJPermissionCallback {
    
    override fun onGranted(permissions: List<String>) {
        // Read when permission is granted, so it saves whatever page is current then.
        val img = activity.mediaList[activity.binding.viewPager.currentItem].fileAddress
        val list = arrayOf(img)
        FileUtils.saveWXAllImgToAlbum(activity, list.toList(), object : FileUtils.OnSaveProgressListener {
            override fun progress(progress: Int) {
                // 空实现，进度回调
            }
            
            override fun finish(fileList: List<File>) {
                activity.runOnUiThread(DispatchRunnable2(9, activity))
            }
        })
    }
    
    override fun onDenied(permissions: List<String>) {
        // 空实现，拒绝权限
    }
    
    override fun hasAlwaysDeniedPermission(permissions: List<String>) {
        ViewUtils.showToast("请打开存储权限")
    }
}
