/*
 * Bridges a Retrofit callback to a suspended coroutine whose result must be non-null. A transport
 * failure resumes it with the original throwable, and a non-2xx response resumes it with
 * HttpException. A 2xx response with a null body resumes it with KotlinNullPointerException
 * instead of null.
 */
package net.norderel

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class NullBodyCheckCallback(private val continuation: CancellableContinuation<Any>) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // The Invocation tag is read only to name the interface method; the !! requires
                // the request to come from a Retrofit service method, which attaches that tag.
                val invocation = call.request().tag(Invocation::class.java)
                val method = invocation!!.method()
                val e = KotlinNullPointerException("Response from " +
                        method.declaringClass.name +
                        '.' + method.name +
                        " was null but response body type was declared as non-null")
                continuation.resumeWithException(e)
            } else {
                continuation.resume(body)
            }
        } else {
            continuation.resumeWithException(HttpException(response))
        }
    }

}
