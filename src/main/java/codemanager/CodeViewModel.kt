package codemanager

import com.cj.common.http.service.HttpManage
import app.base.BaseViewModel

class CodeViewModel : BaseViewModel() {
    private object ApiFactory : () -> CodeApi {
        override fun invoke(): CodeApi = HttpManage.create(CodeApi::class.java)
    }

    /**
     * HttpManage builds the service on the first getApi call; later calls on this view model reuse
     * it.
     */
    private val apiLazy = lazy(ApiFactory)

    companion object {
        /** Returns the lazily created API service of the given view model. */
        @JvmStatic
        fun getApi(viewModel: CodeViewModel): CodeApi = viewModel.apiLazy.value
    }
}
