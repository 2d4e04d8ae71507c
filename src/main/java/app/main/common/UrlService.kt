/*
 * Retrofit interface whose single GET takes its whole target from the url argument at call time.
 */
package app.main.common

import com.xk.doutuan.main.UrlInfo
import retrofit2.http.GET
import retrofit2.http.Url

interface UrlService {

    @GET("")
    suspend fun fetchBaseUrl(@Url url: String): UrlInfo
}
