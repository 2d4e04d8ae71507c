package codemanager

import com.cj.common.http.service.HttpManage
import app.base.BaseViewModel
import com.xk.doutuan.base.DCBaseResponse

class CodeViewModel : BaseViewModel() {
    private object ApiFactory : () -> CodeApi {
        override fun invoke(): CodeApi = HttpManage.create(CodeApi::class.java)
    }

    /**
     * HttpManage builds the service on the first getApi call; later calls on this view model reuse
     * it.
     */
    private val apiLazy = lazy(ApiFactory)

    /** The whole envelope of a request (message and code shown by the caller). */
    fun <T> apiRequest2(request: suspend () -> DCBaseResponse<T>?) = BaseViewModel.apiRequest2(this, request)

    companion object {
        /** Returns the lazily created API service of the given view model. */
        @JvmStatic
        fun getApi(viewModel: CodeViewModel): CodeApi = viewModel.apiLazy.value
    }
}
