/*
 * Runs once every puzzle image is saved. It keeps the saved paths whose matching adapter item is
 * selected. If package com.ss.android.ugc.aweme is installed, it wraps those paths in an image
 * album share request and sends it through the share client. File paths are turned into content
 * URIs from the app's FileProvider, with read access granted to the receiving packages. The
 * screen's title text is attached only when it is filled in.
 */
package com.xk.doutuan.source.activity

import android.content.Intent
import androidx.core.content.FileProvider
import com.bytedance.sdk.open.aweme.base.ImageAlbumObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.share.Share
import com.cj.common.log.CJLog
import com.cj.common.tools.CJToast
import com.cj.common.tools.WxUtil
import utils.ViewUtils
import java.io.File

class PuzzleShareCallback(private val activity: PuzzlePreviewActivity, private val shareList:ArrayList<String>) : PuzzlePreviewActivity.PreviewCallback {
    override fun onComplete() {

        activity.savedPaths.forEachIndexed{ index, s ->
            if (activity.adapter.selectedSet.contains(activity.adapter.keyOf(activity.adapter.data[index]))){
                shareList.add(s as String)
            }
        }

        // When no saved path matches a selected item, there is nothing to share, so the user is
        // told to try again.
        if (shareList.isEmpty()){
            CJToast.toastShortCenter(activity,"图片合成中请稍后再试")
            return
        }
        CJLog.d("发布抖音｜puzzleList size:${activity.savedPaths.size}||shareList size:${shareList.size}||选择大小:${activity.adapter.selectedSet.size}")
        val shareId = activity.shareId
        val shareTitle = activity.binding.etTitle.text.toString()

        if (!WxUtil.isInstalledPackage(activity, "com.ss.android.ugc.aweme")) {
            ViewUtils.showToast("请先安装抖音APP")
        } else {
            val tiktokOpenApi = ViewUtils.getShareClient(activity)
            // Init the ShareParams
            val request = Share.Request()
            val mediaContent = MediaContent()
            // Construct MediaObject List
            val imageObjectList = java.util.ArrayList<String>()
            for (filePath in shareList) {
                // Raw file paths are not passed on. Each path becomes a content URI under this
                // app's FileProvider authority, and both receiving packages are granted read
                // permission before the URI string is added.
                val storePath = FileProvider.getUriForFile(activity, "com.xk.doutuan.fileprovider", File(filePath))
                val authority = "com.ss.android.ugc.aweme"
                val mode = Intent.FLAG_GRANT_READ_URI_PERMISSION
                activity.grantUriPermission(authority, storePath, mode)
                val weChatAuthority = "com.tencent.mm"
                activity.grantUriPermission(weChatAuthority, storePath, mode)
                imageObjectList.add(storePath.toString())
            }
            val imageAlbumObject = ImageAlbumObject(imageObjectList, true)
            mediaContent.mMediaObject = imageAlbumObject
            request.mMediaContent = mediaContent
            // Set ShareParams
            request.shareId = shareId
            // 图集分享必须支持sdk版本
            val isSupportImageAlbum = tiktokOpenApi.supportsImageAlbum()
            // When the client does not support albums, isImageAlbum is left at its default,
            // although the album object is still attached.
            if (isSupportImageAlbum) {
                request.isImageAlbum = true
            }
            // An empty title leaves hasTitle and shareParam unset, so the request carries media
            // only.
            val isShortAdPermit = shareTitle.isEmpty()
            if (!isShortAdPermit) {
                // share add word
                request.hasTitle = true
                // share word
                val word = TitleObject()
                word.title = shareTitle
                val shareParams = ShareParam()
                shareParams.titleObject = word
                // add share parameter
                request.shareParam = shareParams
            }
            tiktokOpenApi.share(request)
        }
    }
}
