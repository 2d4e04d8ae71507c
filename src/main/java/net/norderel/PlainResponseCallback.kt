/*
 * Resumes a coroutine from a Retrofit callback with the body of a 2xx response, which may be null.
 * On a transport failure it resumes with the original throwable, and on any other status with
 * HttpException.
 */
package net.norderel

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PlainResponseCallback(private val continuation: CancellableContinuation<Any?>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            continuation.resume(response.body())
        } else {
            continuation.resumeWithException(HttpException(response))
        }
    }
}
