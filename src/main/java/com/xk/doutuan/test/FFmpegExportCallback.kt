/*
 * Implements TaskCallback by logging the output path on success; start, progress and failure
 * events are ignored.
 */
package com.xk.doutuan.test

import app.base.TaskCallback
import com.cj.common.log.CJLog

class FFmpegExportCallback:TaskCallback {
    override fun onStart() {

    }

    override fun onSuccess(filePath: String?) {
        CJLog.i("ffmpeg_test_error,导出成功：$filePath")

    }

    override fun onProcessProgress(percent: Float) {
    }

    override fun onFailed() {
    }
}
