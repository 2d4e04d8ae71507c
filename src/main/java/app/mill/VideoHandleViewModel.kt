package app.mill

import app.base.BaseViewModel
import app.elrerex.ElreRexApi
import com.cj.common.http.service.HttpManage

class VideoHandleViewModel : BaseViewModel() {

    val apiService = lazy { HttpManage.create(ElreRexApi::class.java) }

    /**
     * timeOut defaults to 30 and is passed to selectRandomParams; errors are dropped unless onFail
     * is given.
     */
    fun getMillRandom(timeOut: Long = 30, onFail: (Throwable) -> Unit = IgnoreErrorHandler) = apiRequest(
        { apiService.value.selectRandomParams(timeOut) }, onFail
    )

    private var countData: androidx.lifecycle.LiveData<Int>? = null

    /** Today's remaining runs, asked once until reset(). */
    fun getCountData() = countData ?: apiRequest({ getCountsCoroutine(this) }, IgnoreErrorHandler).also { countData = it }

    /** Drops the kept count so the next getCountData asks the server again. */
    fun reset() {
        countData = null
    }
}
