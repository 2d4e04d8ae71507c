/*
 * A handler taking an optional Throwable that, whatever the cause, cancels the CancellationSignal
 * first and then the Job when invoked.
 */
package app.room

import android.os.CancellationSignal
import kotlinx.coroutines.Job
import java.util.concurrent.Callable
import kotlin.coroutines.ContinuationInterceptor

class CancellationHandler(
    private val job: Job,
    private val context: ContinuationInterceptor,
    private val callable: Callable<*>,
    private val signal: CancellationSignal,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        signal.cancel()
        job.cancel()
    }
}
