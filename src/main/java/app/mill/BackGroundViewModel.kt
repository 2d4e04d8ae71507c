/*
 * Holds an ElreRexApi service that HttpManage builds the first time apiService.value is read.
 */
package app.mill

import app.base.BaseViewModel
import app.elrerex.ElreRexApi
import com.cj.common.http.service.HttpManage

class BackGroundViewModel : BaseViewModel() {

    val apiService = lazy { HttpManage.create(ElreRexApi::class.java) }
}
