/*
 * Sends the main screen's shared requests through apiRequest from BaseViewModel, using one lazily
 * created CommonApi. Some request methods return the LiveData that apiRequest gives back. Others
 * push their results into commonConfigData or signTipsData through success and error callbacks.
 * The coroutine wrappers in this package reach the API through getApi.
 */
package app.main.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.main.CommonConfig

class CommonViewModel : BaseViewModel() {
    /**
     * Created by ApiServiceFactory on first access, then reused for every request this view model
     * makes.
     */
    private val apiService by lazy(ApiServiceFactory.instance)

    val commonConfigData = MutableLiveData<CommonConfig?>()
    /**
     * Filled from getUserContext, not from the config endpoint, even though it holds the same
     * CommonConfig type.
     */
    val signTipsData = MutableLiveData<CommonConfig?>()

    /**
     * 请求分享ID
     */
    fun requestShareId(type: Int, productId: String?, realProductId: String): LiveData<String> {
        // hideLoading runs as the success callback, and no error callback is given here.
        return apiRequest({ getApi(this).getShareId(productId, type, realProductId) }, {
            hideLoading()
        })
    }

    /**
     * 请求下载分享ID
     */
    fun requestShareIdDownload(
        type: Int,
        productId: String?,
        moduleId: String,
        manageId: String
    ): LiveData<String> {
        return apiRequest({ getApi(this).getShareIdDownload(type, productId, moduleId, manageId) })
    }

    /**
     * 获取公共业务配置，结果写入 commonConfigData
     */
    fun fetchCommonConfig() =
        apiRequest({ commonConfigCoroutine() }, CommonConfigSetter(this), CommonConfigErrorHandler(this))

    /**
     * 获取签到提示信息
     */
    fun loadSignTips() {
        // Success writes the context result into signTipsData. Any failure sets it to null, so
        // observers see the tips cleared rather than left stale.
        apiRequest(
            { getApi(this).getUserContext() },
            { signTipsData.value = it },
            { signTipsData.value = null }
        )
    }

    /**
     * 请求判断是否可分享视频
     */
    fun requestJudgeShareVideo(): LiveData<String> {
        return apiRequest({ getApi(this).checkShareVideo() }, { hideLoading() })
    }

    /**
     * API服务工厂
     */
    private class ApiServiceFactory : () -> CommonApi {
        override fun invoke(): CommonApi {
            // Retrofit builds the CommonApi implementation through HttpManage. Because the factory
            // is used by a lazy delegate, this runs only once per view model.
            return HttpManage.create(CommonApi::class.java)
        }

        companion object Companion {
            val instance = ApiServiceFactory()
        }
    }

    companion object {
        /**
         * 获取API服务
         */
        fun getApi(viewModel: CommonViewModel): CommonApi = viewModel.apiService
    }
}
