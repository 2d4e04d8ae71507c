/*
 * View model that turns failures and loading requests into StatusState codes on statusLiveData,
 * which BaseStatusFragment observes. The myOnFail override logs each throwable. For an
 * HttpException it posts the auth-related codes 40101, 40102, 40105, 40106 and 40107, toasting for
 * the first two, and it toasts the message for any other code. Any other throwable is logged and
 * toasted. showLoading and hideLoading post codes 1 and 2.
 */
package ui.status

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cj.common.http.exception.HttpException
import com.cj.common.http.viewmodel.ViewModeX
import com.cj.common.log.CJLog
import com.cj.common.tools.CJToast

open class StatusViewModel : ViewModeX() {

    /**
     * Written with .value, so every setter here must run on the main thread, as LiveData's
     * setValue requires.
     */
    val statusLiveData = MutableLiveData<StatusState>()

    override var myOnFail: (Throwable) -> Unit = {
        Log.i("ViewModelX_debug","捕获到异常了："+it.message)
        // reads the inherited handler; the result is not used
        super.myOnFail
        when (it) {
            is HttpException -> {
                // Example: code 40102 toasts the expiry message and posts StatusState(40102),
                // which the fragment routes to onAuthFailed.
                when (it.code) {
                    40101 -> {
                        CJToast.toast("请登录")
                        statusLiveData.value = StatusState(40101)
                    }
                    40102->{
                        CJToast.toast("登录已过期，请重新登录")
                        statusLiveData.value = StatusState(40102)
                    }
                    40105 -> {
                        statusLiveData.value = StatusState(40105)
                    }
                    40106->{
                        statusLiveData.value = StatusState(40106)
                    }
                    40107->{
                        statusLiveData.value = StatusState(40107)
                    }
                    else -> {
                        CJToast.toast(it.message.toString())
                    }
                }
            }
            else -> {
                CJLog.i("ViewModelX_debug","捕获并弹出到异常了：${it.message}")
                CJToast.toast(it.message)
            }
        }
    }

    fun hideLoading() {
        statusLiveData.value = StatusState(2)
    }

    fun showLoading() {
        statusLiveData.value = StatusState(1)
    }
}
