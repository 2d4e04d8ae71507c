/*
 * Handles the storage permission result by choosing what to share and starting the download chain
 * run by `SourceDownloadListener`. Selected pictures win: videos are used only when no picture is
 * selected. Pictures start downloading at once with type 0. Videos first load a frame of the first
 * video with Glide, store a 50×50 copy in `activity.shareBitmap`, and only then start with type 1.
 * A denial in either form just shows a toast.
 */
package app.circle.source

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.core.MediaFiles
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cj.common.permission.CJPermissionCallback
import com.cj.common.tools.CJToast
import com.xk.doutuan.circle.CircleSourceActivity
import circle.PicAdapter
import circle.VideoAdapter
import com.xk.doutuan.circle.bean.SourceCircle

class StoragePermissionCallback(val activity: CircleSourceActivity) : CJPermissionCallback {
  override fun onGranted(permissions: List<String>) {

    // The list is cleared because `SourceDownloadListener` appends to it, and leftovers from an
    // earlier share would be shared again.
    activity.videoUrls.clear()
    if ((activity.binding.recyclerviewPic.adapter as PicAdapter).selectedPositions.isNotEmpty()) {
      // Addresses are taken in `selectedPositions` order, each position indexing into the adapter
      // data.
      activity.picUrls = (activity.binding.recyclerviewPic.adapter as PicAdapter)
          .selectedPositions.map {
            ((activity.binding.recyclerviewPic.adapter as PicAdapter).data[it] as SourceCircle.Pic)
          }
          .mapTo(ArrayList()) {
            it
                .fileAddress
          }
      // The dialog is shown and given the total before the first fetch, so the listener's progress
      // calls have something to update.
      activity.sourceHelper.show()
      activity.sourceHelper.showInitialProgress(activity.picUrls.size)

      MediaFiles.fetchMedia(
        activity.picUrls[0],
        0,
        SourceDownloadListener(
          activity,
          activity.picUrls.size,
          0
        )
      )
    } else {
      if ((activity.binding.recyclerviewVideo.adapter as VideoAdapter).selectedPositions.isNotEmpty()) {
        val adapter = activity.binding.recyclerviewVideo.adapter as VideoAdapter
        val list = adapter.selectedPositions.map {
          (adapter.data[it] as SourceCircle.Video)
        }
            .map {
              it
                  .fileAddress
            }

        // 取视频第一秒的截帧作为分享缩略图
        Glide.with(activity).asBitmap()
            .load(list[0] + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast")
            .into(
                object : CustomTarget<Bitmap>() {
                  override fun onResourceReady(resource: Bitmap,
                      transition: Transition<in Bitmap>?) {
                    // The frame is scaled to exactly 50×50, so a non-square frame is stretched.
                    val cropBitmap = Bitmap.createScaledBitmap(resource, 50, 50, true)
                    activity.shareBitmap = cropBitmap
                    // `picUrls` and `copyText` are set and the download begins only inside
                    // `onResourceReady`, so no video download starts until a frame is delivered.
                    activity.picUrls = list
                    activity.copyText = activity.picUrls[0]
                    activity.sourceHelper.show()
                    activity.sourceHelper.showInitialProgress(activity.picUrls.size)
                    MediaFiles.fetchMedia(
                      activity.picUrls[0],
                      1,
                      SourceDownloadListener(
                        activity,
                        activity.picUrls.size,
                        0
                      )
                    )
                  }

                  override fun onLoadCleared(placeholder: Drawable?) {

                  }
                }
            )
      } else {
        CJToast.toast("您还没选中资源")
      }
    }
  }


  override fun onDenied(permissions: List<String>) {
    // Both denial paths show the same toast and request nothing again.
    activity.showToast("请打开存储权限")
  }

  override fun hasAlwaysDeniedPermission(permissions: List<String>) {
    activity.showToast("请打开存储权限")

  }

}
