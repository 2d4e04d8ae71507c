/*
 * Reacts to a puzzle preview error only by closing the loading dialog if it is showing; the
 * throwable is not otherwise used.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.PuzzlePreviewActivity

/**
 * 拼图预览页 — 错误回调
 */
class PuzzleErrorHandler(private val activity: PuzzlePreviewActivity) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        if (activity.loadingDialog.isShowing) {
            activity.loadingDialog.dismiss()
        }
    }
}
