package app.home

import androidx.lifecycle.LiveData
import app.api.ApiService
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage

class HomeViewModel : BaseViewModel() {

    /**
     * Created on first access and then reused for the life of this view model; every coroutine
     * helper below goes through it.
     */
    val apiService: ApiService by lazy { HttpManage.create(ApiService::class.java) }

    /**
     * 领取资源-支付请求
     */
    fun payResource(resourceType:Int,orderAmount:String,price:String,manageId:String,moduleId:String,packageId:String,packagePrice:String,packageIntegral:String,onFail:(Throwable)-> Unit): LiveData<String> {
        // onFail is handed to apiRequest unchanged; this method adds no error handling of its own.
        return apiRequest({apiService.applyResource(resourceType,orderAmount,price,manageId,moduleId,packageId,packagePrice,packageIntegral)},onFail)
    }



}
