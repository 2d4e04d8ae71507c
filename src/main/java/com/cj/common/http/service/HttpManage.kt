package com.cj.common.http.service

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.lifecycle.CommonApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stub.StubHosts
import java.util.concurrent.TimeUnit

/**
 * The API client. Until init, a plain client on the stored (or default) base url serves the
 * splash's first request; init sets the base url and the interceptors, which updateRetrofit switches the client to.
 */
object HttpManage {
    private const val DEFAULT_URL = "https://app.example:6118/"
    private var baseUrl: String? = null
    private var interceptors: List<Interceptor> = emptyList()
    private var networkInterceptors: List<Interceptor> = emptyList()
    private var retrofit: Retrofit? = null

    fun init(url: String, interceptors: List<Interceptor>, networkInterceptors: List<Interceptor>) {
        baseUrl = url
        this.interceptors = ArrayList(interceptors)
        this.networkInterceptors = ArrayList(networkInterceptors)
    }

    /** Rebuilds the client and Retrofit from the current settings. */
    @Synchronized
    fun updateRetrofit(): Retrofit {
        val url = baseUrl ?: (MMkvUtil.get("base_url", DEFAULT_URL) as? String ?: DEFAULT_URL)
        return Retrofit.Builder().baseUrl(url).client(client(interceptors, networkInterceptors))
            .addConverterFactory(GsonConverterFactory.create()).build().also { retrofit = it }
    }

    fun <T> create(service: Class<T>): T = (retrofit ?: updateRetrofit()).create(service)

    inline fun <reified T> create(): T = create(T::class.java)

    /** For streamed downloads by full (@Url) address: no protocol interceptors, long read timeout. */
    fun <T> createDownLoadService(service: Class<T>): T =
        Retrofit.Builder().baseUrl(DEFAULT_URL)
            .client(client(emptyList(), emptyList()).newBuilder().readTimeout(5, TimeUnit.MINUTES).build())
            .build().create(service)

    private fun client(interceptors: List<Interceptor>, networkInterceptors: List<Interceptor>): OkHttpClient {
        val builder = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(StubHosts())
        interceptors.forEach { builder.addInterceptor(it) }
        // the in-app HTTP inspector (Chucker) records each exchange once the app has a context
        CommonApplication.applicationContext?.let { builder.addInterceptor(ChuckerInterceptor.Builder(it).build()) }
        networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
        return builder.build()
    }
}
