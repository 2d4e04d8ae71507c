package source.viewmodel2

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.source.model.MaterialDetailInfo

/** The class form SourceDetailActivity hands to apiRequest: loads one material's detail. */
class MaterialDetailLambda(private val viewModel: SourceViewModel, private val manageId: String, continuation: Any?) :
    suspend () -> DCBaseResponse<MaterialDetailInfo> {
    override suspend fun invoke() = viewModel.getMaterialDetail(manageId)
}
