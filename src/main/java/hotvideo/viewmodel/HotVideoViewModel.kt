/*
 * Lets the UI start two VideoApi calls through BaseViewModel's apiRequest, each with an optional
 * error callback that defaults to doing nothing.
 */
package hotvideo.viewmodel

import app.base.BaseViewModel
import videoapi.VideoApi

class HotVideoViewModel : BaseViewModel() {
    /**
     * Built once by HttpManage, on first access.
     */
    val apiService by lazy {
        com.cj.common.http.service.HttpManage.create<VideoApi>()
    }

    fun downloadMarkDown(url: String, savePath: String, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = {
            apiService.markDown(url, savePath)
        },
        onError = onError
    )

    fun verifyVideo(videoUrl:String, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = {
            apiService.verifyVideo(videoUrl)
        },
        onError = onError
    )

}
