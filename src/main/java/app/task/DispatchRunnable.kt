/*
 * Runs one activity action picked by kind, casting target and arg to that branch's types, so a
 * kind paired with the wrong target throws ClassCastException. Branches finish a goods download,
 * show the keyboard, resize a video, pass an image path on, poll account info, or report save
 * counts. Counts arrive as Ref.IntRef and are read when run executes, not when the runnable was
 * built.
 */
package app.task

import android.content.Context
import android.net.Uri
import app.goods.detail.DownloadDialogCancelAction
import app.goods.detail.LogDownloadErrorHandler
import app.goods.detail.LogDownloadSuccessHandler
import com.cj.common.view.CJClearEditText
import com.xk.doutuan.R
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.mill.VideoHandleActivityV2
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.activity.SourceListActivity
import com.xk.doutuan.source.model.UrlInfo
import kotlin.jvm.internal.Ref
import ui.status.LiveDataObserver as LiveDataObserverA
import utils.ViewUtils
import java.io.File

/** Runnable whose action is chosen by [kind]; [target] is the receiver and [arg] the captured value. */
class DispatchRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {

    override fun run() {
        when (kind) {
            // kinds 0-3 were library callbacks, not this app's
            4 -> {
                val activity = target as GoodsDetailActivity
                val urlInfo = arg as UrlInfo
                activity.downloadDialog.setTitle("下载完成")
                activity.downloadDialog.setMessage("视频已保存至相册")
                activity.downloadDialog.setImage(R.mipmap.icon_goods_select, true)
                activity.downloadDialog.showButton("好的", DownloadDialogCancelAction(activity))
                // A null id or manageId is sent as an empty string; the dialog is updated before
                // the logging request, whose result is observed with the activity as lifecycle
                // owner.
                activity.payDialog.downloadSimple(urlInfo.id ?: "", urlInfo.manageId ?: "", 1, LogDownloadErrorHandler).observe(activity, LiveDataObserverA(6, LogDownloadSuccessHandler))
            }
            5 -> {
                val activity = target as LoginActivity
                val etPhone = arg as CJClearEditText
                // Shows the soft keyboard for the phone field with no flags.
                activity.getSystemService(Context.INPUT_METHOD_SERVICE).let { it as android.view.inputmethod.InputMethodManager }.showSoftInput(etPhone, 0)
            }
            6 -> {
                val srcPath = arg as String
                val activity = target as VideoHandleActivityV2
                Uri.fromFile(File(srcPath))
                val oldVideoHeight: Int = ViewUtils.getVideoMetaData(activity, srcPath).height
                Uri.fromFile(File(srcPath))
                // Keeps the aspect ratio at width 720 using integer math, multiplying first: a
                // 1920x1080 video gives 720*1080/1920 = 405 before toEven.
                val newVideoHeight: Int = 720 * oldVideoHeight / ViewUtils.getVideoMetaData(activity, srcPath).width
                val dialog = app.dialog.ProgressBaseDialog(activity)
                dialog.hideProgress()
                dialog.showVideoPercent(0)
                dialog.show()
                // The shown dialog is passed to ResizeListener together with the activity.
                activity.resizeVideo(srcPath, activity.toEven(720), activity.toEven(newVideoHeight), com.xk.doutuan.mill.ResizeListener(activity, dialog))
            }
            7 -> {
                val cb = target as image.picker.Callback?
                val saveImgPath = arg as String
                // A null callback makes this a no-op.
                if (cb != null) cb.onResult(saveImgPath)
            }
            8 -> {
                val activity = target as com.xk.doutuan.signingManage.act.SigningInputVCodeActivity
                val etPhone = arg as CJClearEditText
                activity.getSystemService(Context.INPUT_METHOD_SERVICE).let { it as android.view.inputmethod.InputMethodManager }.showSoftInput(etPhone, 0)
            }
            9 -> {
                val taskId = arg as String
                val activity = target as com.xk.doutuan.signingManage.act.SigningInputVCodeActivity
                activity.pollAccountInfo(taskId)
            }
            10 -> {
                val activity = target as SourceDetailActivity
                val successNum = arg as Ref.IntRef
                // Reports successes against the number of selected URLs, then closes the picker
                // and reloads the material detail.
                activity.showSaveResult(successNum.element, activity.selectedUrls.size)
                activity.typeAdapter.dismiss()
                activity.loadMaterialDetail()
            }
            else -> {
                val activity = target as SourceListActivity
                val successNum = arg as Ref.IntRef
                // Any kind outside 4 to 10 lands here and updates the progress count against the
                // urlInfos size.
                activity.getDialog().showProgressCount(successNum.element, activity.urlInfos.size)
            }
        }
    }

    /**
     * Maps a path and an activity to kind 6, so this constructor always builds the resize task.
     */
    constructor(srcPath: String, activity: VideoHandleActivityV2?) : this(6, activity, srcPath)
}
