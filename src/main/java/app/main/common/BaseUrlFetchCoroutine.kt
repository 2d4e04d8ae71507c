package app.main.common

import com.xk.doutuan.main.UrlInfo

/** The splash's domain-config fetch, as the block apiRequestAll runs. */
class BaseUrlFetchCoroutine(private val viewModel: UrlViewModel, private val url: String) : suspend () -> UrlInfo? {
    override suspend fun invoke(): UrlInfo? = viewModel.getBaseUrl(url)
}
