/*
 * Cancels the wrapped Retrofit call whenever invoked, ignoring the given throwable.
 */
package net.norderel

import retrofit2.Call

class CallCancelOnCancel(private val call: Call<*>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        call.cancel()
    }
}
