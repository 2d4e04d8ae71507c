/*
 * ViewModel that fetches a UrlInfo from a caller-given URL through UrlService.
 */
package app.main.common

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.main.UrlInfo

class UrlViewModel : BaseViewModel() {
    /**
     * The service is created on first use, not when the ViewModel is built.
     */
    private val service by lazy { HttpManage.create(UrlService::class.java) }
    suspend fun getBaseUrl(url: String): UrlInfo {
        return service.fetchBaseUrl(url)
    }
}
