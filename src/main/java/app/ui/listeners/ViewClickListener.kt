/*
 * Runs one click behaviour per integer action code, casting the target to the screen or fragment
 * that code expects. A target of the wrong type makes the cast throw ClassCastException. Codes 0
 * to 8 select the branches below. Any other code treats the target as a web page and calls
 * goBackOrFinish.
 */
package app.ui.listeners

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class ViewClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            7 -> { // video play/pause toggle
                val activity = target as com.xk.doutuan.source.activity.VideoPreviewActivity
                // The play icon is shown while paused and hidden while playing.
                if (activity.player.isPlaying) {
                    activity.player.pause()
                    (activity.binding as binding.VideoPreviewBinding).playIcon.visibility = View.VISIBLE
                } else {
                    activity.player.start()
                    (activity.binding as binding.VideoPreviewBinding).playIcon.visibility = View.GONE
                }
            }
            // Releases the fragment's player and hides its view. The safe call skips the hide when
            // the fragment has no view.
            8 -> {
                val fragment = target as preview.VideoPreviewFragment
                fragment.player.release(true)
                fragment.view?.visibility = View.GONE
            }
            5 -> {
                val activity = target as com.xk.doutuan.source.activity.PuzzlePreviewActivity
                // The share check runs only when isFastClick returns false. Its result is observed
                // with code 24 and handed to PuzzleSaveAction.
                if (!utils.CollectionUtils.isFastClick()) {
                    val llDataLiveData = activity.commonViewModel.value.requestJudgeShareVideo()
                    val privilegeAction = com.xk.doutuan.source.activity.PuzzleSaveAction(activity)
                    llDataLiveData.observe(activity, app.goods.detail.ActivityIdObserver(24, privilegeAction))
                }
            }
            0 -> { // bind alipay
                val activity = target as com.xk.doutuan.mine.withdrawal.act.GetCashActivity
                // Sends the account and name that AlipayAccountObserver stores on the activity.
                ARouter.getInstance().build("/app/bindalipay")
                    .withString("account", activity.account)
                    .withString("name", activity.name)
                    .navigation()
            }
            1 -> { // close
                val activity = target as com.xk.doutuan.signingManage.act.SigningBindingStep1Activity
                activity.finish()
            }
            2 -> { // close
                val activity = target as com.xk.doutuan.signingManage.act.SigningBindingStep2Activity
                activity.finish()
            }
            3 -> {
                val activity = target as com.xk.doutuan.signingManage.act.SigningManageActivity
                // The result dialog is dismissed before the authorization request starts.
                activity.authResultDialog.dismiss()
                activity.requestAuthorization()
            }
            4 -> { // flip image
                val activity = target as com.xk.doutuan.source.activity.PicEditActivity
                val pictures = activity.pictures
                val idx = activity.selectedIndex
                // A selection outside the pictures list, such as -1 or size, does nothing.
                if (pictures.size > idx && idx >= 0) {
                    val flip = activity.getPuzzleInfo().puzzleOfPics[activity.selectedIndex].flip
                    val picInfo = activity.getPuzzleInfo().puzzleOfPics[activity.selectedIndex]
                    // The toggled value (false to true, or back) is written to the puzzle info,
                    // the render filter and, when one exists, the gesture view, so all three
                    // agree. requestRender then redraws the surface with it.
                    val flipped = !flip
                    picInfo.flip = flipped
                    (pictures[activity.selectedIndex] as app.render.BorderLutFilter).flip = flipped
                    (activity.binding as binding.PicEditBinding).glSurface.requestRender()
                    if (activity.picGestureViews[activity.selectedIndex] != null) {
                        activity.picGestureViews[activity.selectedIndex]!!.flip = flipped
                    }
                }
            }
            6 -> { // close source list
                val activity = target as com.xk.doutuan.source.activity.SourceListActivity
                activity.finish()
            }
            else -> {
                // Handles every unlisted code, including negative values and values above 8.
                val activity = target as com.xk.doutuan.web.NormalWebViewActivity
                activity.goBackOrFinish()
            }
        }
    }
}
