package api

import app.net.e0_2
import gi.f_2
import gi.w
import gi.y_2

/**
 * 网络请求接口
 */
interface ApiService {

    /**
     * Suspending call, so callers must invoke it from a coroutine.
     */
    @f_2
    @w
    suspend fun postData(@y_2 name: String): e0_2
}
