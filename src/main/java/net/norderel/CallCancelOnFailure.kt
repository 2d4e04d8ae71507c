/*
 * Function object that cancels its Retrofit call; the throwable argument is unused.
 */
package net.norderel

import retrofit2.Call

class CallCancelOnFailure(private val call: Call<*>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        call.cancel()
    }

}
