/*
 * Turns suspend network calls into LiveData and sends every failure through one shared handler.
 * apiRequestForFull runs the request on the IO dispatcher and emits the response on Main. A null
 * response or a thrown exception goes first to myOnFail and then to the caller's onFail. myOnFail
 * logs the error, shows a toast, and can push a status change into statusLiveData.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import codemanager.CodeViewModel
import com.cj.common.http.exception.HttpException
import com.cj.common.log.CJLog
import com.xk.doutuan.base.DCBaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import ui.status.StatusState
import ui.status.StatusViewModel
import util.showToast

open class BaseViewModel: StatusViewModel() {
    /**
     * HttpException code 100401 also posts StatusState(40101), and every HTTP code except 100601
     * shows its message as a toast.
     */
    override var myOnFail: (Throwable) -> Unit = {

        CJLog.e("请求发生异常:${it.message}${it.message}")

        when (it) {
            is HttpException -> {
                CJLog.e("后端错误码:${it.code}")
                if (it.code == 100401) {
                    statusLiveData.value = StatusState(40101)
                }
                if (it.code != 100601){
                    it.message.showToast()
                }
            }
            is UnknownHostException -> {
                "网络请求失败，请检查网络后重试".showToast()
            }
            is SocketTimeoutException -> {
                "网络请求超时，请检查网络后重试".showToast()
            }
            is CancellationException -> CJLog.e(it.message!!)
            else -> {
                it.message.showToast()
            }
        }
    }

    fun <T> apiRequestForFull(
        request: suspend () -> DCBaseResponse<T>?,
        onFail: (Throwable) -> Unit
    ): LiveData<DCBaseResponse<T>> {
        // The block starts when the LiveData gets an observer, and it runs on Main so that emit
        // and myOnFail's setValue and toasts happen on the main thread.
        return liveData(context = Dispatchers.Main) {
            try {
                // Only the request itself moves to IO, and anything it throws reaches the catch
                // below.
                val req = withContext(Dispatchers.IO) {
                    request()
                }
                if (req != null) {
                    emit(req)
                } else {
                    Exception("返回值为空").run {
                        myOnFail(this)
                        // This is a reference comparison, so passing myOnFail itself, as
                        // apiRequest2 does, runs the shared handler only once.
                        if (onFail != myOnFail)
                            onFail(this)
                    }
                }
            } catch (e: Exception) {
                // Coroutine cancellation is a CancellationException, so it also lands here and
                // myOnFail just logs it.
                CJLog.i("请求捕获异常：${e.message}")
                e.run {
                    myOnFail(this)
                    if (onFail != myOnFail)
                        onFail(this)
                }
            }
        }
    }

    companion object {
        /**
         * Lets Java callers reach this as a static method, with the view model's own myOnFail as
         * the only failure handler.
         */
        @JvmStatic
        fun <T> apiRequest2(
            viewModel: CodeViewModel,
            request: suspend () -> DCBaseResponse<T>?
        ): LiveData<DCBaseResponse<T>> =
            viewModel.apiRequestForFull(request, viewModel.myOnFail)
    }

}
