/*
 * Wraps the video-content GET for one module id as a suspend extension on CommonViewModel. The
 * function-typed class captures the id when it is constructed and passes it on each time it is
 * invoked.
 */
package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.source.model.VideoContent

suspend fun CommonViewModel.videoContentCoroutine(videoModuleId: String): DCBaseResponse<VideoContent> =
    CommonViewModel.getApi(this).getVideoContent(videoModuleId)

/** Class form handed to apiRequest. */
class VideoContentCoroutine(private val viewModel: CommonViewModel, private val videoModuleId: String, continuation: Any? = null) :
    suspend () -> DCBaseResponse<VideoContent> {
    override suspend fun invoke() = viewModel.videoContentCoroutine(videoModuleId)
}
