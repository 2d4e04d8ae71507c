package goods

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.goods.entity.HotGoods

/** A page of a category's goods (categoryId -1: all), as the block apiRequest runs. */
class GetProductListCoroutine(
    private val viewModel: GoodsViewModel,
    private val pageSize: Int,
    private val page: Int,
    private val categoryId: Int,
    private val keyword: String,
    continuation: Any?
) : suspend () -> DCBaseResponse<DCListResponse<HotGoods>> {
    override suspend fun invoke() = viewModel.apiService.getProductList(
        page, pageSize, if (categoryId == -1) "" else categoryId.toString(), keyword
    )
}
