package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.source.model.VideoContent

/**
 * Passes videoModuleId through unchanged as the moduleId of getVideoContent.
 */
suspend fun CommonViewModel.videoContentCoroutine(videoModuleId: String): DCBaseResponse<VideoContent> =
    CommonViewModel.getApi(this).getVideoContent(videoModuleId)
