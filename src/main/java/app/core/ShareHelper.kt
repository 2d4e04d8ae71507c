/*
 * Sends a local video to the short-video app through its open SDK. It checks that the app is
 * installed, exposes the file through the FileProvider, and grants that app read access. It then
 * builds a Share.Request carrying the share id and an optional title and hands it to the share
 * client.
 */
package app.core

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.bytedance.sdk.open.aweme.base.ImageAlbumObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.share.Share
import com.cj.common.tools.WxUtil
import utils.ViewUtils
import java.io.File

/** Publishes a made video to Douyin through its open SDK, as the puzzle share does with pictures. */
object ShareHelper {
    @JvmStatic
    fun share(activity: Activity, videoPath: String, shareId: String, title: String) {
        if (!WxUtil.isInstalledPackage(activity, "com.ss.android.ugc.aweme")) {
            ViewUtils.showToast("请先安装抖音APP")
            return
        }
        // The authority must match the provider the app declares, and the file must lie under a
        // path that provider covers; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, "com.xk.doutuan.fileprovider", File(videoPath))
        // The receiving app reads through the content URI, so it cannot open the file without this
        // grant.
        activity.grantUriPermission("com.ss.android.ugc.aweme", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val request = Share.Request()
        // The SDK stand-in carries any media as one path list.
        request.mMediaContent = MediaContent().apply { mMediaObject = ImageAlbumObject(arrayListOf(uri.toString()), false) }
        request.shareId = shareId
        // An empty title leaves hasTitle false and sets no ShareParam.
        if (title.isNotEmpty()) {
            request.hasTitle = true
            request.shareParam = ShareParam().apply { titleObject = TitleObject().apply { this.title = title } }
        }
        ViewUtils.getShareClient(activity).share(request)
    }
}
