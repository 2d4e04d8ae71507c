/*
 * Handles the storage permission result that comes before a share. On grant it clears the
 * collected paths, records the chosen scene and starts the first download with a DownloadCallback
 * at index 0, which then fetches the rest of the batch. A mediaType of 0 starts image downloads at
 * once; 1 first loads a video snapshot with Glide and starts downloading only once that bitmap is
 * ready.
 */
package app.circle.source

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cj.common.permission.CJPermissionCallback
import com.cj.common.tools.CJToast
import com.xk.doutuan.circle.CircleSourceActivityV2
import app.core.MediaFiles

/**
 * scene becomes activity.selectedIndex, where 0 means chat session and 1 means timeline, and
 * mediaType is passed through as the shareType.
 */
class PermissionCallback(
    val activity: CircleSourceActivityV2,
    val scene: Int,
    val mediaType: Int,
    val urls: List<String>,
) : CJPermissionCallback {

    override fun hasAlwaysDeniedPermission(permissions: List<String>) {
        activity.showToast("请打开存储权限")
    }

    override fun onDenied(permissions: List<String>) {
        activity.showToast("请打开存储权限")
    }

    override fun onGranted(permissions: List<String>) {
        // The list is cleared because DownloadCallback appends to it, and paths from an earlier
        // share would otherwise join this batch.
        activity.videoUrls.clear()
        activity.selectedIndex = scene
        when (mediaType) {
            0 -> {
                activity.picUrls = urls;
                activity.sourceHelper.show()
                activity.sourceHelper.showInitialProgress(activity.picUrls.size)
                // urls must not be empty, since picUrls[0] throws on an empty list.
                MediaFiles.fetchMedia(
                    activity.picUrls[0],
                    mediaType,
                    DownloadCallback(activity, activity.picUrls.size, 0)
                )
            }

            1 -> {
                // 先取视频第一秒的截图作为分享缩略图
                val f = Glide.with(activity)
                    .asBitmap()
                    .load("${urls[0]}?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast")
                // If the snapshot fails to load, onResourceReady never runs and no download
                // starts.
                f.into(
                        object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap, transition: Transition<in Bitmap>?
                            ) {
                                // The snapshot is scaled to 50 by 50 pixels before
                                // DownloadCallback compresses it into the message thumbnail.
                                activity.shareBitmap = Bitmap.createScaledBitmap(resource, 50, 50, true);
                                activity.picUrls = urls
                                // videoUrl keeps the remote address of the first item, and the
                                // video share sends this address rather than the downloaded file.
                                activity.videoUrl = activity.picUrls[0];
                                activity.sourceHelper.show()
                                activity.sourceHelper.showInitialProgress(activity.picUrls.size)
                                MediaFiles.fetchMedia(
                                    activity.picUrls[0],
                                    mediaType,
                                    DownloadCallback(activity, activity.picUrls.size, 0)
                                )
                            }
                        }
                    );
            }

            else -> {
                CJToast.toast("您还未选择图片或视频")
            }
        }
    }
}
