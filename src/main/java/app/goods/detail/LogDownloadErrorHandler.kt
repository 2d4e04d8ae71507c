/*
 * Error callback that only writes a fixed debug log line.
 */
package app.goods.detail

import com.cj.common.log.CJLog

object LogDownloadErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CJLog.d("下载范本视频记录出错")
    }
}
