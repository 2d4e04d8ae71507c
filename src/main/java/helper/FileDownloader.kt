/*
 * Downloads one file over HTTP on a new thread and writes it under the app's external files
 * directory, reporting through Callback. download makes a streaming Retrofit call from
 * HttpManage's download service, picks the subfolder by type and names the file after the URL's
 * last path segment. It then saves the body while passing progress on. onComplete, onError and
 * onNetError are called on that background thread, so receivers that touch views must switch
 * threads themselves.
 */
package helper

import com.cj.common.http.viewmodel.saveTo
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.App
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File
import java.io.IOException

/** Downloads a material file (type 1 picture, 0 video) into the app's files on a background thread. */
object FileDownloader {

    interface Callback {
        fun onProgress(progress: Int)

        /** code: the HTTP status; isFinished: the whole body was written. */
        fun onComplete(code: Int, filePath: String, isFinished: Boolean)

        fun onError()

        fun onNetError()
    }

    interface Service {
        @Streaming
        @GET
        fun get(@Url url: String): Call<ResponseBody>
    }

    fun download(url: String, type: Int, callback: Callback) {
        Thread {
            try {
                val response = HttpManage.createDownLoadService(Service::class.java).get(url).execute()
                val body = response.body()
                // A non-2xx status or a missing body ends with onError, and no file is written.
                if (!response.isSuccessful || body == null) {
                    callback.onError()
                    return@Thread
                }
                val dir = App.getAppContext().getExternalFilesDir(if (type == 1) "pip_image" else "pip_video")
                val file = File(dir, url.substringAfterLast('/').substringBefore('?'))
                val total = body.contentLength()
                val done = body.saveTo(file) { callback.onProgress(it) }
                // contentLength is -1 when the server sends no length, so the download counts as
                // finished. With a length of 5000 and 4000 bytes written, isFinished is false.
                callback.onComplete(response.code(), file.absolutePath, total <= 0 || done == total)
            } catch (e: IOException) {
                callback.onNetError()
            }
        }.start()
    }
}
