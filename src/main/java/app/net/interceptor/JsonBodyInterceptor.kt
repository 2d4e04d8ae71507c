/*
 * Converts form-encoded request bodies into a JSON object of the same name-value pairs before the
 * request proceeds; other bodies pass through untouched.
 */
package app.net.interceptor

import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 表单转JSON
 */
class JsonBodyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.body is FormBody) {
            // A repeated form name keeps only its last value, and the map does not keep field
            // order.
            val params = HashMap<String, String>()
            val formBody = request.body as FormBody
            for (i in 0 until formBody.size) {
                params[formBody.name(i)] = formBody.value(i)
            }
            val json = Gson().toJson(params)
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = json.toRequestBody(mediaType)
            val builder = request.newBuilder()
            // The method stays the same, but the new body's media type is JSON.
            builder.method(request.method, requestBody)
            request = builder.build()
        }
        return chain.proceed(request)
    }
}
