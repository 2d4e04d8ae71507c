/*
 * Handles a failed request. The start button becomes clickable again, and only an HttpException
 * with code 100601 opens a DailyLimitDialog, whose title shows the exception message or empty text
 * when there is none.
 */
package com.xk.doutuan.mill

import com.cj.common.http.exception.HttpException
import binding.VideoHandleBinding
import app.dialog.DailyLimitDialog
import binding.DailyLimitDialogBinding

class ResultCallback(private val binding: VideoHandleBinding, private val activity: VideoHandleActivityV2) :
    (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        binding.tvStart.isClickable = true
        //判断异常错误代码
        if (e is HttpException && e.code == 100601) {
            DailyLimitDialog(activity).apply {
                (this.binding as DailyLimitDialogBinding).titleView.text = e.message ?: ""
            }.show()
        }
    }
}
