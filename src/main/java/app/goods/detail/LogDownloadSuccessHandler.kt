/*
 * Success callback that ignores the response and only writes a fixed debug log line.
 */
package app.goods.detail

import com.cj.common.log.CJLog
import com.xk.doutuan.base.DCBaseResponse

object LogDownloadSuccessHandler : (DCBaseResponse<*>) -> Unit {
    override fun invoke(it: DCBaseResponse<*>) {
        CJLog.d("下载范本视频记录成功")
    }
}
