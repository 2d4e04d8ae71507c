/*
 * Cancels the wrapped Retrofit call on any throwable passed in, ignoring it.
 */
package net.norderel

import retrofit2.Call

class CallCancelOnError(private val call: Call<*>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        call.cancel()
    }
}
