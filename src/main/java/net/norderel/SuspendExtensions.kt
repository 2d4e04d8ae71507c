package net.norderel

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Always suspends first, then rethrows the exception from the default dispatcher.
suspend fun Exception.suspendAndThrow() = suspendCoroutineUninterceptedOrReturn<Unit> {
        // Dispatching rather than throwing here ensures the caller has suspended before the
        // exception arrives.
        Dispatchers.Default.dispatch(it.context) {
            it.intercepted().resumeWithException(this)
        }
        // Resumption comes only from the dispatched block.
        COROUTINE_SUSPENDED
    }
