/*
 * Holds a DramaApi service created by HttpManage on first access of apiService.value, shared by
 * the drama2 extension functions.
 */
package app.drama2

import app.base.BaseViewModel
import app.drama.api.DramaApi
import com.cj.common.http.service.HttpManage

class DramaViewModel : BaseViewModel() {

    // 使用 lazy 实现 DramaApi 的懒加载
    val apiService: Lazy<DramaApi> = lazy {
        HttpManage.create(DramaApi::class.java)
    }
}
