/*
 * Exposes the goods, module and points-mall API calls as view-model methods. Each method passes a
 * call on the shared GoodsApi service to apiRequest, together with an error handler. Most methods
 * use IgnoreErrorHandler. getMyIntegral uses ClearOnErrorHandler, so an error hides this view
 * model's loading. addProductToStore lets the caller supply its own onError.
 */
package goods

import androidx.lifecycle.LiveData
import api.GoodsApi
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage

class GoodsViewModel : BaseViewModel() {
    /**
     * Created through HttpManage on first use, then reused by every request in this view model.
     */
    val apiService: GoodsApi by lazy {
        HttpManage.create(GoodsApi::class.java)
    }

    // region 展示商品
    fun getProductList(page: Int, pageSize: Int, categoryId: Int, keyword: String) =
        apiRequest({
            // categoryId -1 is sent as an empty string; any other value is sent as its decimal
            // text, e.g. 7 becomes "7".
            apiService.getProductList(
                page,
                pageSize,
                if (categoryId == -1) "" else categoryId.toString(),
                keyword
            )
        }, IgnoreErrorHandler)
    // endregion

    // region 获取商品详情
    fun getGoodDetail(id: String) = apiRequest({ apiService.getGoodDetail(id) }, IgnoreErrorHandler)
    // endregion

    // region 热销商品展示
    fun getHotProductList(page: Int, pageSize: Int) =
        apiRequest({ apiService.getHotProductList(page, pageSize, 1, "") }, IgnoreErrorHandler)

    /**
     * Sends the same fixed arguments 1 and empty string as getHotProductList, but to the alternate
     * endpoint.
     */
    fun getHotProductListAlt(page: Int, pageSize: Int) =
        apiRequest({ apiService.getHotProductListAlt(page, pageSize, 1, "") }, IgnoreErrorHandler)
    // endregion

    // region 马甲接口合并
    fun getRegulationModule(moduleType: String, moduleId: String, regionId: String) =
        apiRequest({ apiService.getRegulationModule(moduleType, moduleId, regionId) }, IgnoreErrorHandler)

    fun getPicRegulationModule(moduleType: String, moduleId: String, regionId: String) =
        apiRequest({ apiService.getPicRegulationModule(moduleType, moduleId, regionId) }, IgnoreErrorHandler)

    fun addProductToStore(
        storeId: String,
        skuId: String,
        stockNum: String,
        productKeyId: String,
        onError: (e: Throwable) -> Unit
    ): LiveData<String> {
        // skuId and productKeyId are parsed with toLong inside the block, so a non-numeric id such
        // as "12a" throws NumberFormatException when the block runs, not when this method is
        // called.
        return apiRequest({
            apiService.addProductToStore(
                storeId,
                skuId.toLong(),
                stockNum,
                productKeyId.toLong()
            )
        }, onError)
    }

    fun getModuleList(moduleId: String) = apiRequest({ apiService.getModuleList(moduleId) }, IgnoreErrorHandler)
    // endregion

    // region 积分商城部分
    fun getMyIntegral() = apiRequest({ apiService.getMyIntegral() }, ClearOnErrorHandler(this))
    fun getIntegralPackage() = apiRequest({ apiService.getIntegralPackage() }, IgnoreErrorHandler)
    /**
     * Address, goods ids and package id are passed to the API unchanged as strings.
     */
    fun payWithIntegral(addressId: String, goodIds: String, pakageId: String) =
        apiRequest({ apiService.payWithIntegral(addressId, goodIds, pakageId) }, IgnoreErrorHandler)
    // endregion
}
