/*
 * Gives the UI IxriTecApi's send-detail endpoints. getSourceList pages with a pageSize of 10
 * unless told otherwise, and only it takes an onError callback.
 */
package source.viewmodel

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import ixritec.IxriTecApi

/**
 * Each method wraps one IxriTecApi call in apiRequest.
 */
class SourceViewModel:BaseViewModel() {
    /**
     * Created once, on first use.
     */
    private val apiService by lazy { HttpManage.create<IxriTecApi>() }

    fun getSourceDetail() = apiRequest(
        request = {
            apiService.getSendDetail()
        }
    )

    fun getSourceList(page:Int, pageSize:Int = 10, onError: (Throwable) -> Unit = {}) = apiRequest (
        request = {
            apiService.getSendDetailList(page, pageSize)
        },
        onError = onError
    )
}
