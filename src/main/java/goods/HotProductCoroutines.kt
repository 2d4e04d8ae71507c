package goods

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.goods.entity.HotGoods

/** One page of the hot list (ttg/productreco/app/hotList), as apiRequest runs it. */
class GetHotProductListCoroutine(private val viewModel: GoodsViewModel, private val pageSize: Int, private val page: Int, continuation: Any?) :
    suspend () -> DCBaseResponse<DCListResponse<HotGoods>> {
    override suspend fun invoke() = viewModel.apiService.getHotProductList(page, pageSize, 1, "")
}

/** One page of today's hot list (ttg/productreco/app/todayHotList). */
class GetHotProductListAltCoroutine(private val viewModel: GoodsViewModel, private val pageSize: Int, private val page: Int, continuation: Any?) :
    suspend () -> DCBaseResponse<DCListResponse<HotGoods>> {
    override suspend fun invoke() = viewModel.apiService.getHotProductListAlt(page, pageSize, 1, "")
}
