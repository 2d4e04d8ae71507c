/*
 * Holds an ApiService that HttpManage builds the first time apiService.value is read.
 */
package app.home

import app.api.ApiService
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage

class UpdateAppViewModel : BaseViewModel() {

    val apiService = lazy { HttpManage.create(ApiService::class.java) }
}
