/*
 * Fetches one page of home videos through the view model's API service.
 */
package app.home

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.home.entity.VideoInfo

suspend fun homeVideoListCoroutine(viewModel: HomeViewModel,pageSize:Int,page:Int)  = viewModel.apiService.getVideoList(pageSize,page)

/** The class form callers hand to apiRequest. */
class HomeVideoListCoroutine(private val viewModel: HomeViewModel, private val pageSize: Int, private val page: Int, continuation: Any?) : suspend () -> DCBaseResponse<DCListResponse<VideoInfo>> {
    // The arguments go in the order pageSize, then page, which is the reverse of
    // CodeListCoroutine. Each instance replays the values set at construction.
    override suspend fun invoke() = homeVideoListCoroutine(viewModel, pageSize, page)
}
