package com.cj.common.http.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.base.ApiRequestAllAction
import com.cj.common.http.callback.RCDownLoadListener
import com.cj.common.http.exception.HttpException
import com.cj.common.log.CJLog
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.main.UrlInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.norderel.NetworkException
import okhttp3.ResponseBody
import java.io.File

/**
 * Runs API calls: the envelope's code 200 gives its data; another code is an HttpException, an
 * HTTP status outside 2xx a NetworkException. Failures go to myOnFail, then to the caller's handler.
 */
open class ViewModeX : ViewModel() {

    open var myOnFail: (Throwable) -> Unit = { CJLog.e("请求异常：${it.message}") }

    private fun fail(e: Throwable, onError: (Throwable) -> Unit) {
        val error = if (e is retrofit2.HttpException) NetworkException(e.code(), e.message()) else e
        myOnFail(error)
        if (onError != myOnFail) onError(error)
    }

    private suspend fun <T> call(request: suspend () -> DCBaseResponse<T>?): T? {
        val response = withContext(Dispatchers.IO) { request() } ?: throw Exception("返回值为空")
        if (response.code != 200) throw HttpException(response.code, response.message ?: "")
        return response.data
    }

    fun <T> apiRequest(
        request: suspend () -> DCBaseResponse<T>?,
        onError: (Throwable) -> Unit = myOnFail
    ): LiveData<T> = liveData(Dispatchers.Main) {
        try {
            @Suppress("UNCHECKED_CAST")
            emit(call(request) as T)
        } catch (e: Exception) {
            fail(e, onError)
        }
    }

    fun <T> apiRequest(
        request: suspend () -> DCBaseResponse<T>?,
        onSuccess: (T?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                onSuccess(call(request))
            } catch (e: Exception) {
                fail(e, onError)
            }
        }
    }

    /** A request whose answer is the value itself (no envelope), e.g. the domain config. */
    fun apiRequestAll(
        onError: (Throwable) -> Unit = myOnFail,
        apiBlock: suspend () -> UrlInfo?
    ): LiveData<UrlInfo> = liveData(Dispatchers.Main) {
        with(ApiRequestAllAction(this@ViewModeX, onError, apiBlock)) { invoke() }
    }

    /** Streams the body request() gives into path/name, reporting progress in percent. */
    fun downLoadFile(
        path: String,
        name: String,
        request: suspend () -> ResponseBody,
        error: (Throwable) -> Unit,
        listener: RCDownLoadListener
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                listener.onStart()
                val body = request()
                val file = File(path, name)
                body.saveTo(file) { listener.onProgress(it) }
                listener.onFinish(file.absolutePath)
            } catch (e: Exception) {
                listener.onFail(e.message ?: "")
                withContext(Dispatchers.Main) { fail(e, error) }
            }
        }
    }
}

/** Streams the body into file, reporting percent progress when its length is known; returns the bytes written. */
fun ResponseBody.saveTo(file: File, onProgress: (Int) -> Unit): Long {
    val total = contentLength()
    var done = 0L
    byteStream().use { input ->
        file.outputStream().use { output ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                output.write(buffer, 0, n)
                done += n
                if (total > 0) onProgress((done * 100 / total).toInt())
            }
        }
    }
    return done
}
