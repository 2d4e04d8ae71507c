package app.fans

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.fans.MyFan

class FansViewModel : BaseViewModel() {
    /**
     * The Retrofit service is built on first use and then reused by every call.
     */
    private val api by lazy { HttpManage.create(FanApi::class.java) }

    suspend fun getMyFan(keyword: String, pageNum :Int, pageSize:Int): DCBaseResponse<MyFan> {
        return api.fetchMyFan(keyword, pageNum, pageSize)
    }

    /** One page of fans matching keyword ("" for all); failures go to onError after the toast. */
    fun getFansList(keyword: String, pageNum: Int, pageSize: Int, onError: (Throwable) -> Unit) =
        apiRequest({ getMyFan(keyword, pageNum, pageSize) }, onError)
}
