/*
 * Bridges a blocking Callable to a suspended coroutine: run() invokes the callable on the calling
 * thread and resumes the stored continuation with its return value, or with whatever it throws.
 */
package app.room

import android.os.CancellationSignal
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallableContinuation(
    private val continuation: Continuation<Any?>,
    private val context: ContinuationInterceptor,
    private val callable: Callable<*>,
    private val signal: CancellationSignal,
) {

    fun run() {
        try {
            continuation.resume(callable.call())
        } catch (throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }
    }
}
