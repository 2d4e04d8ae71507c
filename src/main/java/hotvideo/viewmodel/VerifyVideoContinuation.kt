package hotvideo.viewmodel

import com.xk.doutuan.base.DCBaseResponse

/** The request apiRequest runs: ttg/video/app/verifyVideo for the video [id]. */
class VerifyVideoContinuation(private val viewModel: HotVideoViewModel, private val id: String, continuation: Any?) : suspend () -> DCBaseResponse<Any> {
    override suspend fun invoke() = viewModel.apiService.verifyVideo(id)
}
