/*
 * Downloads the selected media items one after another and then shares the results. Each listener
 * handles one position in `activity.picUrls`, and only a successful download starts the fetch for
 * the next position, using a new listener. Every callback posts its work to the main thread
 * through the activity's `lifecycleScope`. Local paths collect in `activity.videoUrls`. When the
 * last item arrives, the dialog closes and `activity.selectedIndex` picks the share route: one
 * image or a timeline video goes through a WeChat SDK request, several images go through
 * `shareFiles`, and a video for a friend goes through an explicit intent.
 */
package app.circle.source

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.core.MediaFiles
import com.cj.common.tools.CJToast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import app.util.shareFiles
import com.xk.doutuan.circle.CircleSourceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * `count` is the total number of items in the chain and `index` is the position in
 * `activity.picUrls` that this instance downloads.
 */
class SourceDownloadListener
  (
  val activity: CircleSourceActivity,
  val count:Int,
  val index:Int) : MediaFiles.DownloadListener {


  override fun onStart() {
    activity.lifecycleScope.launch(Dispatchers.Main) {
      activity.sourceHelper.dismiss()
      activity.showToast("下载网络出错～")
    }
  }

  // A percentage is shown only for a single-item download; with several items the dialog shows an
  // item count instead, which `onDownloaded` updates.
  override fun onProgress(progress: Int) {
    activity.lifecycleScope.launch(Dispatchers.Main) {
      if (count == 1) {
        activity.sourceHelper.showPercent(progress)
      }
    }
  }

  override fun onFailed() {
    activity.lifecycleScope.launch(Dispatchers.Main) {
      activity.sourceHelper.dismiss()
      activity.showToast("下载出错～")
    }
  }

  // Only onDownloaded moves the chain on. After an error the dialog closes and no later item is
  // fetched.
  override fun onDownloaded(type: Int, path: String, fromCache: Boolean) {
    activity.lifecycleScope.launch(Dispatchers.Main) {
      // Items are fetched one at a time, so paths are appended in the same order as `picUrls`.
      activity.videoUrls.add(path)
      if (count > 1) {
        activity.sourceHelper.showProgressCount(index, count)
      }
      // This is the last item when `index` is `count - 1`; for `count` 3 that is the call with
      // index 2, while indexes 0 and 1 take the `else` branch and fetch the next item.
      if (index == count - 1) {
        activity.sourceHelper.dismiss()
        if (activity.videoUrls.isNotEmpty()) {
          // The `type` reported for the last item picks the share route;
          // `StoragePermissionCallback` passes 0 for pictures and 1 for videos.
          when (type) {
            0 -> {
              if (activity.videoUrls.size == 1) {
                activity.copyCaption()
                //初始化WXImageObject和WXMediaMessage对象
                val imgObj = WXImageObject()
                // The file is exposed as a content URI, and read access is granted to each
                // receiving package before the request, so they can open it.
                val uri = FileProvider.getUriForFile(
                  activity,
                  "com.xk.doutuan.fileprovider",
                  File(activity.videoUrls[0])
                )
                activity.grantUriPermission(
                  "com.ss.android.ugc.aweme",
                  uri,
                  Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                activity.grantUriPermission(
                  "com.tencent.mm",
                  uri,
                  Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                // `imagePath` holds the content URI string, not the raw file path.
                imgObj.imagePath = uri.toString()
                val msg = WXMediaMessage()
                msg.mediaObject = imgObj

                //初始化SendMessageToWX.Req
                val req = SendMessageToWX.Req()
                req.transaction = activity.makeUniqueName("img")
                req.message = msg
                // Index 0 sends to a chat and 1 to the timeline; any other value leaves `scene` at
                // the SDK default.
                when (activity.selectedIndex) {
                  0 -> {
                    req.scene = SendMessageToWX.Req.WXSceneSession
                  }
                  1 -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                }
                shared.CollectionUtils.api.sendReq(req)
              } else {
                //多张图片
                when (activity.selectedIndex) {
                  0 -> {
                    activity.copyCaption()
                    val imageFileList: ArrayList<File> = ArrayList<File>()
                    activity.videoUrls.forEach {
                      imageFileList.add(File((it)))
                    }
                    shareFiles(activity, *imageFileList.toTypedArray())
                  }
                  1 -> {
                    CJToast.toast("微信限制，一次只能选择一张图片或一个视频")
                  }
                }
              }
            }
            1 -> {
              activity.copyCaption()
              val video = WXVideoObject()
              // `videoUrl` is `copyText`, which `StoragePermissionCallback` sets to the first
              // remote video address rather than the downloaded file.
              video.videoUrl = activity.copyText
              val msg = WXMediaMessage(video)
              msg.title = "分享视频"
              msg.description = activity.binding.tvContext.text.toString()
              val bitmap: Bitmap? = activity.shareBitmap
              // The thumbnail is recycled just after it is compressed, so a second share without
              // reloading it goes out with no `thumbData`.
              if (bitmap != null && !bitmap.isRecycled) {

                val bmp: Bitmap = activity.shareBitmap!!
                val output = ByteArrayOutputStream()
                bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
                bmp.recycle()
                val thumbData = output.toByteArray()
                try {
                  output.close()
                } catch (e: Exception) {
                  e.printStackTrace()
                }
                msg.thumbData = thumbData
              }
              // The request is built for both scenes, but only the timeline branch sends it.
              val req = SendMessageToWX.Req()
              req.transaction = activity.makeUniqueName("video")
              req.message = msg
              when (activity.selectedIndex) {
                0 -> {
                  // 发送给好友时通过微信的分享界面发送视频文件
                  val list = arrayListOf<Uri>()
                  activity.videoUrls.forEach {
                    val uri = FileProvider.getUriForFile(
                      activity,
                      "com.xk.doutuan.fileprovider",
                      File(it)
                    )
                    activity.grantUriPermission(
                      "com.tencent.mm",
                      uri,
                      Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    list.add(uri)
                  }
                  val intent = Intent()
                  intent.component = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"
                  )
                  intent.action = Intent.ACTION_SEND
                  intent.type = "video/*"
                  intent.putExtra(Intent.EXTRA_STREAM, list[0])
                  activity.startActivity(intent)
                }
                1 -> {
                  req.scene = SendMessageToWX.Req.WXSceneTimeline
                  // 调用api接口，发送数据到微信
                  shared.CollectionUtils.api.sendReq(req)
                }
              }
            }

          }
        }
      }
      else {
        // The next item is fetched with the same `type` and the same `count`, and a new listener
        // is created for `index + 1`.
        MediaFiles.fetchMedia(
          activity.picUrls[index + 1],
          type,
          SourceDownloadListener(
            activity,
            count,
            index + 1
          )
        )
      }
    }

  }
}
