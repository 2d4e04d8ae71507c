/*
 * Runs one activity action picked by kind, casting target and arg to that branch's types, so a
 * mismatched target throws ClassCastException. Branches update a segmentation percentage, poll a
 * binding step, show the keyboard, lay puzzle-piece views over a sticker view, report save counts,
 * or forward an encoding error.
 */
package app.task

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import app.audio.join.VideoJoinManager
import app.ui.callback.NoOpViewClickLambda
import app.ui.callback.PicGestureBorderListener
import com.cj.common.tools.CJToast
import com.cj.common.view.CJClearEditText
import com.xk.doutuan.dramamaster.view.sticker.StickerView
import com.xk.doutuan.mill.VideoHandleActivityV2
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.activity.SourceListActivity
import com.xk.doutuan.test.PicGestureView
import kotlin.jvm.internal.Ref
import app.ui.setThrottledClickListener

/** Runnable whose action is chosen by [kind]; [target] is the receiver and [arg] the captured value. */
class ViewTaskRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // kinds 0 and 1 were library callbacks, not this app's
            2 -> {
                val activity = target as VideoHandleActivityV2
                val progress = arg as Ref.IntRef
                // This is an integer percentage, multiplied before dividing so small counts are
                // not truncated to zero: element 30 with frameCount 120 gives 3000/120 = 25%.
                activity.progressDialog.setMessage("智能分段中" + progress.element * 100 / activity.frameCount + "%")
            }
            3 -> {
                val taskId = arg as String
                val activity = target as com.xk.doutuan.signingManage.act.SigningBindingStep2Activity
                com.xk.doutuan.signingManage.act.SigningBindingStep2Activity.pollStepState(activity, taskId)
            }
            4 -> {
                val etPhone = arg as CJClearEditText
                val activity = target as com.xk.doutuan.signingManage.act.SigningInputPhoneActivity
                // Shows the soft keyboard for the phone field.
                activity.getSystemService(Context.INPUT_METHOD_SERVICE).let { it as android.view.inputmethod.InputMethodManager }.showSoftInput(etPhone, 0)
            }
            5 -> {
                val gestureView = arg as StickerView
                val activity = target as PicEditActivity
                // Clearing first limits picGestureViews to the pieces built in this run.
                activity.picGestureViews.clear()
                activity.getPuzzleInfo()
                // A null or empty piece list adds nothing, not even the mask.
                if (!(activity.getPuzzleInfo().puzzleOfPics == null || activity.getPuzzleInfo().puzzleOfPics.isEmpty())) {
                    // One gesture view per puzzle piece, laid out by its relative area border
                    for ((index, puzz) in activity.getPuzzleInfo().puzzleOfPics.withIndex()) {
                        val params = FrameLayout.LayoutParams(-2, -2)
                        // Borders are fractions of the sticker view size, truncated by toInt: left
                        // 0.25 and right 0.75 on an 800-pixel width give leftMargin 200 and width
                        // 400.
                        params.leftMargin = (puzz.areaBorder.left * gestureView.width).toInt()
                        params.width = ((puzz.areaBorder.right - puzz.areaBorder.left) * gestureView.width).toInt()
                        params.topMargin = (puzz.areaBorder.top * gestureView.height).toInt()
                        params.height = ((puzz.areaBorder.bottom - puzz.areaBorder.top) * gestureView.height).toInt()
                        val pgv = PicGestureView(activity, null)
                        // BitmapFactory.decodeFile returns null when the file cannot be decoded,
                        // so the view may get a null bitmap.
                        val bitmap = BitmapFactory.decodeFile(puzz.picture)
                        val srcLeft = puzz.picBorder.left
                        val srcTop = puzz.picBorder.top
                        val srcRight = puzz.picBorder.right
                        val srcBottom = puzz.picBorder.bottom
                        pgv.bitmap = bitmap
                        pgv.srcLeft = srcLeft
                        pgv.srcTop = srcTop
                        pgv.srcRight = srcRight
                        pgv.srcBottom = srcBottom
                        pgv.onPicAreaChangeListener?.onPicAreaChanged(srcLeft, srcTop, srcRight, srcBottom)
                        pgv.invalidate()
                        // The listener holds this piece, the activity and the piece's index in
                        // puzzleOfPics.
                        pgv.onPicAreaChangeListener = PicGestureBorderListener(puzz, activity, index)
                        activity.picGestureViews.add(pgv)
                        gestureView.addView(pgv, params)
                    }
                    val maskParam = FrameLayout.LayoutParams(-1, -1)
                    val mask = View(activity)
                    mask.setThrottledClickListener(NoOpViewClickLambda)
                    mask.setTag("gesture_mask")
                    // Added last at full size, the mask sits above every piece and is tagged
                    // gesture_mask.
                    gestureView.addView(mask, maskParam)
                }
            }
            6 -> {
                val successNum = arg as Ref.IntRef
                val activity = target as SourceDetailActivity
                activity.typeAdapter.dismiss()
                CJToast.toastShortCenter(activity, "网络连接错误")
                // Shows the success count so far against the selected URL count, after the error
                // toast.
                activity.showSaveResult(successNum.element, activity.selectedUrls.size)
            }
            7 -> {
                val successNum = arg as Ref.IntRef
                val activity = target as SourceListActivity
                activity.showSaveResult(successNum.element, activity.urlInfos.size)
                // Reports the result before dismissing the progress dialog.
                activity.getDialog().dismiss()
            }
            else -> {
                val msg = arg as String
                val manager = target as VideoJoinManager
                // Any kind outside 2 to 7 lands here; with no listener the error is dropped,
                // otherwise the message gets a fixed prefix.
                manager.listener?.onError("视频编码异常:$msg")
            }
        }
    }
}
