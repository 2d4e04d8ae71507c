/*
 * Wraps a suspend request in a LiveData-building block. The request runs on the IO dispatcher and
 * a non-null result is emitted. A null result or any thrown Exception goes first to the view
 * model's myOnFail and then to onFailure.
 */
package app.base

import androidx.lifecycle.LiveDataScope
import com.cj.common.http.viewmodel.ViewModeX
import com.cj.common.log.CJLog
import com.xk.doutuan.main.UrlInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class ApiRequestAllAction(
    private val viewModel: ViewModeX,
    private val onFailure: (Throwable) -> Unit,
    private val request: suspend () -> UrlInfo?
) {

    /**
     * 在 IO 线程执行请求，结果非空时发射；结果为空或出现异常时通知失败回调
     */
    suspend fun LiveDataScope<UrlInfo>.invoke() {
        try {

            val result = withContext(Dispatchers.IO) {
                request()
            }
            if (result != null) {
                emit(result)
            } else {
                viewModel.myOnFail.invoke(Exception("返回值为空"))
                // onFailure is skipped when it equals myOnFail, so that same callback is not
                // invoked twice for one failure.
                if (onFailure != viewModel.myOnFail) {
                    onFailure.invoke(Exception("返回值为空"))
                }

            }

        } catch (e: Exception) {
            CJLog.e("请求捕获异常---：$e")
            viewModel.myOnFail.invoke(e)
            if (onFailure != viewModel.myOnFail) {
                onFailure.invoke(e)
            }

        }
    }
}
