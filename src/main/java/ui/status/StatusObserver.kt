package ui.status

import androidx.lifecycle.Observer
import com.cj.common.log.CJLog

/**
 * Hands every value, null included, to [callback]; when the callback fails, the failure is logged
 * and [errorLog] runs (e.g. to clear a loading state). [index] only names the call site.
 */
class StatusObserver<T> private constructor(
    val index: Int, val errorLog: (() -> Unit)?, val callback: (T) -> Unit
) : Observer<T> {
    constructor(index: Int, callback: (T) -> Unit) : this(index, null, callback)
    constructor(errorLog: () -> Unit, callback: (T) -> Unit) : this(0, errorLog, callback)

    override fun onChanged(value: T) {
        try {
            callback(value)
        } catch (e: Exception) {
            if (errorLog == null) throw e
            CJLog.e("StatusObserver $index: ${e.message}")
            errorLog.invoke()
        }
    }
}
