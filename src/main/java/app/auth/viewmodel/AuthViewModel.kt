/*
 * Exposes auth-related network calls as LiveData. Each method wraps one AuthApi call in a lambda
 * and hands it, with the caller's failure callback, to the inherited apiRequest, which supplies
 * the returned LiveData. All calls share one lazily created service instance.
 */
package app.auth.viewmodel

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import auth.AuthApi
import com.cj.common.http.service.HttpManage

class AuthViewModel : BaseViewModel() {
    /**
     * HttpManage.create runs only on the first apiService.value read, and that instance is reused
     * afterwards.
     */
    internal val apiService: Lazy<AuthApi> = lazy { HttpManage.create(AuthApi::class.java) }


    /**
     * type is optional and passed on as null, and onFail defaults to doing nothing.
     */
    fun updateAuth(code: String, info: String?, type: Int? = null, onFail: (Throwable) -> Unit = {}): LiveData<String> {
        return apiRequest(
            { apiService.value.handleAuthInfo(code, info, type) },
            onFail
        )
    }

    fun getScope(onFail: (Throwable) -> Unit): LiveData<String> {
        return apiRequest(
            { apiService.value.getScope() },
            onFail
        )
    }

    fun getAuthInfoList(type: String, page: Int, pageSize: Int, onFail: (Throwable) -> Unit) =
        apiRequest({ apiService.value.listAuths(type, page, pageSize) }, onFail)

    fun getAuthBindProductList(page: Int, pageSize: Int, onFail: (Throwable) -> Unit = {}) =
        apiRequest({ apiService.value.listAuthBindings(page, pageSize) }, onFail)

}
