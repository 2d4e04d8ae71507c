/*
 * Downloads a batch of media files one at a time and, after the last one arrives, shares the local
 * paths through the WeChat open SDK or a system share intent. Each finished download either starts
 * the next fetch with a new DownloadCallback or, for the final index, dismisses the progress UI
 * and shares. Every callback posts its work to the main thread on the activity's lifecycle scope,
 * so UI updates run there and stop when the activity is destroyed. The callbacks share state on
 * the activity: paths collect in videoUrls, which the caller clears first, while selectedIndex and
 * shareType choose the share path.
 */
package app.circle.source

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import shared.CollectionUtils
import app.core.MediaFiles
import app.util.shareFiles
import com.cj.common.tools.CJToast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.xk.doutuan.circle.CircleSourceActivityV2
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each instance handles one file of a batch: index is its zero-based position in activity.picUrls
 * and mTotal is the batch size, so the chain ends when index equals mTotal minus one.
 */
class DownloadCallback(
    val activity: CircleSourceActivityV2,
    val mTotal: Int,
    val index: Int
) : MediaFiles.DownloadListener {

    override fun onProgress(progress: Int) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // A single-file batch shows a percentage here, while larger batches show a file count
            // from onDownloaded instead.
            if (mTotal == 1) {
                activity.sourceHelper.showPercent(progress)
            }
        }
    }

    override fun onDownloaded(shareType:Int,path: String, isLast: Boolean) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Paths are appended in picUrls order, because the next fetch starts only after this
            // download has finished.
            activity.videoUrls.add(path)
            if (mTotal > 1) {
                activity.sourceHelper.showProgressCount(index, mTotal)
            }
            // With mTotal 3, the callbacks for index 0 and 1 start the next fetch, and index 2
            // dismisses the progress UI and shares.
            if (index == mTotal - 1) {
                activity.sourceHelper.dismiss()
                if (activity.videoUrls.isNotEmpty()) {
                    when (shareType) {
                        0 -> {
                            // A single image goes through the SDK as a content URI, and each
                            // receiving package is granted read access before the URI is handed
                            // over.
                            if (activity.videoUrls.size == 1) {
                                activity.copyText(activity.savedName)
                                val img = WXImageObject()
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
                                img.imagePath = uri.toString()
                                //设置多媒体
                                val msg = WXMediaMessage()
                                msg.mediaObject = img
                                //构造一个Req
                                val req = SendMessageToWX.Req()
                                req.transaction = activity.makeUniqueName("img")
                                req.message = msg
                                // A selectedIndex of 0 sends to a chat session and 1 to the
                                // timeline; any other value leaves the scene at the Req default.
                                when (activity.selectedIndex) {
                                    0 -> {
                                        req.scene = SendMessageToWX.Req.WXSceneSession
                                    }

                                    1 -> {
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline
                                    }
                                }
                                //调用api接口，发送数据到微信
                                CollectionUtils.api.sendReq(req)
                            } else {
                                // Several images can't go in one SDK image request, so a session
                                // share sends every file through the system share helper, and a
                                // timeline share only shows a notice.
                                when (activity.selectedIndex) {
                                    0 -> {

                                        activity.copyText(activity.savedName)

                                        shareFiles(
                                            activity,
                                            *(activity.videoUrls.map { File(it) }.toTypedArray())
                                        )
                                    }

                                    1 -> {
                                        CJToast.toast("微信限制，一次只能选择一张图片或一个视频")
                                    }
                                }
                            }
                        }

                        // A video share uses savedName both as the clipboard text and as the
                        // message description.
                        1 -> {
                            activity.copyText(activity.savedName)
                            val video = WXVideoObject();
                            video.videoUrl = activity.videoUrl

                            val wxMediaMessage = WXMediaMessage(video);
                            wxMediaMessage.title = "分享视频";
                            wxMediaMessage.description = activity.savedName;

                            // The bitmap is compressed to PNG bytes for thumbData and then
                            // recycled, so a later share needs a new bitmap; the null and
                            // isRecycled check leaves the message without a thumbnail when none is
                            // usable.
                            if (activity.shareBitmap != null && !activity.shareBitmap!!.isRecycled) {
                                val bmp: Bitmap = activity.shareBitmap!!
                                val img = ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, img);
                                bmp.recycle();
                                wxMediaMessage.thumbData = img.toByteArray();
                                try {
                                    img.close();
                                } catch (e: Exception) {
                                    e.printStackTrace();
                                }
                            }


                            val req = SendMessageToWX.Req();
                            req.transaction = activity.makeUniqueName("video");
                            req.message = wxMediaMessage;
                            when (activity.selectedIndex) {
                                0 -> {
                                    // A session share skips the SDK request and starts the target
                                    // app's share activity directly with an ACTION_SEND intent,
                                    // putting only the first collected URI in EXTRA_STREAM.
                                    val fileList = ArrayList<Any>();
                                    for (s2 in activity.videoUrls) {
                                        val uri = FileProvider.getUriForFile(
                                            activity,
                                            "com.xk.doutuan.fileprovider",
                                            File(s2)
                                        );
                                        activity.grantUriPermission(
                                            "com.tencent.mm",
                                            uri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        );
                                        fileList.add(uri);
                                    }
                                    val it = Intent();
                                    val comp = ComponentName(
                                        "com.tencent.mm",
                                        "com.tencent.mm.ui.tools.ShareImgUI"
                                    );
                                    it.component = comp;
                                    it.action = Intent.ACTION_SEND;
                                    it.type = "video/*";
                                    it.putExtra(Intent.EXTRA_STREAM, fileList[0] as Parcelable);
                                    activity.startActivity(it);
                                }

                                1 -> {
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                                    CollectionUtils.api.sendReq(req);
                                }
                            }
                        }
                    }
                }
            } else {
                // 下载下一个文件
                val index = index + 1
                activity.picUrls.get(index)
                    .let { mapper -> MediaFiles.fetchMedia(mapper, shareType, DownloadCallback(activity, mTotal, index)) }
            }
        }
    }

    /**
     * No further fetch is started here, so one failure ends the whole batch after the progress UI
     * is dismissed.
     */
    override fun onFailed() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.showToast("图片下载失败～")
            activity.sourceHelper.dismiss()
        }
    }

    override fun onStart() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.showToast("图片下载失败～")
            activity.sourceHelper.dismiss()
        }
    }
}
