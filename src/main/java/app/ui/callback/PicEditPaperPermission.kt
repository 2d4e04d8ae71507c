/*
 * Handles the permission result for adding a paper sticker in the picture editor. Once granted, it
 * asks getCachedFilePath for a file path for the drawable and the sticker's paper address, and
 * adds that path as an image sticker when the callback delivers it. A permanent denial shows a
 * toast, and an ordinary denial does nothing.
 */
package app.ui.callback

import android.graphics.drawable.BitmapDrawable
import com.cj.common.permission.CJPermissionCallback
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.StickerData
import utils.ViewUtils

class PicEditPaperPermission(
    private val activity: PicEditActivity,
    private val drawable: BitmapDrawable,
    private val sticker: StickerData.PicSticker
) : CJPermissionCallback {
    override fun onGranted(permissions: MutableList<String>) {
        PicEditActivity.getCachedFilePath(drawable, sticker.paperAddress) { path ->
            activity.addImageSticker(
                path, null,
                null
            )
        }
    }

    override fun onDenied(permissions: MutableList<String>) {}

    override fun hasAlwaysDeniedPermission(permissions: MutableList<String>) { ViewUtils.showToast("请打开权限") }

}
