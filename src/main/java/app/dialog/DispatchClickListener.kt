/*
 * Routes a click to one of many screens, dialogs and views, based on the integer `action` fixed at
 * construction. `onClick` picks a branch by that code and casts `target` to the one type the
 * branch expects. The branch then closes the screen, reports values to a listener, or starts a
 * request. Request branches observe the returned LiveData with the activity as lifecycle owner, so
 * results arrive only while it is active.
 */
package app.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import app.circle.source.SwitchObserver
import app.editor.listeners.VideoPickPermissionCallback
import app.goods.detail.ActivityIdObserver
import app.login.callback.ForgotPwdCountdownStarter
import app.login.callback.PerfectInfoSubmitAction
import app.login2.BindInfoContinuation
import app.login2.LoginViewModel
import popup.ConfirmPopup
import ui.status.StatusObserver
import binding.ActivityForgotPwdBinding
import binding.CenterSeekBarBinding
import binding.EditTextDialogBinding
import binding.PerfectInfoActivityBinding
import com.cj.common.log.CJLog
import com.cj.common.permission.CJPermissionMgr
import com.xk.doutuan.R
import com.xk.doutuan.dramamaster.activity.DramaMasterActivity
import com.xk.doutuan.dramamaster.activity.DramaVideoFinishActivity
import com.xk.doutuan.dramamaster.view.DramaMaskView
import com.xk.doutuan.dramamaster.view.LanneMexHeadView
import com.xk.doutuan.dramamaster.view.LanneMexView
import com.xk.doutuan.goods.GoodsDetailActivity
import app.hotvideo.GoodsJumpAction
import com.xk.doutuan.hotvideo.HotVideoActivity
import com.xk.doutuan.login.activity.ForgotPwdActivity
import com.xk.doutuan.login.activity.PerfectInfoActivity
import com.xk.doutuan.mill.MillActivity
import com.xk.doutuan.mill.MillPreviewActivity
import com.xk.doutuan.mill.PlaybackActivity
import com.xk.doutuan.mill.VideoPickerAc
import com.xk.doutuan.mill.entity.VideoSegmentInfo
import com.xk.doutuan.mine.fans.FansListActivity
import com.xk.doutuan.mine.fans.FansSearchListActivity
import com.xk.doutuan.mine.withdrawal.act.GetCashActivity
import com.xk.doutuan.search.widget.ConfirmDialog as HistoryClearDialog
import com.xk.doutuan.search.widget.HistoryClearListener
import com.xk.doutuan.search.widget.HistoryView
import com.xk.doutuan.signingManage.act.SigningManageActivity
import com.xk.doutuan.signingManage.act.SigningSuccessActivity
import dialog.prompt.ContentDialog
import kotlin.random.Random
import kotlin.random.nextInt

/**
 * `target` must be the exact type that `action` selects; a mismatched pair throws
 * ClassCastException on click, not at construction.
 */
class DispatchClickListener(val target: KeyEvent.Callback, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Seek bar progress is on a 0–100 scale and `values` on a 0–1 scale. For example,
                // progress 50 becomes 0.5f, which matches a stored 0.5 and sends no callback.
                val it = target as FilterAdjustDialog
                // Restores the stored values for every seek bar that was moved
                it.seekBarList.indices.forEach { index ->
                    if (it.seekBarList[index].progress / 100f != it.values[index]) {
                        // The list position selects the listener method. Positions past 7 restore
                        // nothing, although the dialog still closes.
                        when(index){
                            0->it.listener?.onSeekBarDbdChanged(it.values[index])
                            1->it.listener?.onSeekBarRhChanged(it.values[index])
                            2->it.listener?.onSeekBarOyChanged(it.values[index])
                            3->it.listener?.onSeekBarMChanged(it.values[index])
                            4->it.listener?.onSeekBarSChanged(it.values[index])
                            5->it.listener?.onSeekBarLChanged(it.values[index])
                            6->it.listener?.onSeekBarMyChanged(it.values[index])
                            7->it.listener?.onSeekBarOChanged(it.values[index])
                        }
                    }
                }
                it.dismiss()
            }
            1 -> {
                val it = target as GoodsDetailDialog
                it.dismiss()
            }
            2 -> {
                val it = target as DailyLimitDialog
                it.dismiss()
            }
            // codes 3, 4, 14 and 21 were dialogs this app does not have
            5 -> {
                val it = target as EditTextLimitDialog
                // The text is handed to the listener without closing the dialog, so closing is
                // left to the listener or the dialog.
                val content = (it.binding as EditTextDialogBinding).inputEdit.text.toString()
                it.listener?.onConfirm(content)
            }
            6 -> {
                val it = target as CenterSeekBarDialog
                // The listener is reset before the new progress is applied, so `onProgressChanged`
                // below reports the value after the reset.
                it.listener?.reset()
                // `nextInt(1..3)` includes both ends, so the progress is 1, 2 or 3.
                it.progress = Random.nextInt(1..3)
                (it.binding as CenterSeekBarBinding).seekCenter.setProgressInit(it.progress)
                it.listener?.onProgressChanged(it.progress)
            }
            7 -> {
                val it = target as UpdateDialog
                // Only the listener is notified; this branch does not dismiss the dialog.
                it.listener?.onConfirm()
            }
            8 -> {
                val it = target as DramaMasterActivity
                it.finish()
            }
            9 -> {
                val it = target as DramaVideoFinishActivity
                it.finish()
            }
            10 -> {
                val it = target as DramaMaskView
                // Puts the mask view into type 2 mode: it shows the alpha label and a 0–100 seek
                // bar and applies the orange line styling. It then restores the saved line
                // progress and reports type and progress together.
                it.tvAlpha?.visibility = View.VISIBLE
                it.seekBar?.visibility = View.VISIBLE
                it.seekBar?.maxValue = 100
                it.seekBar?.invalidate()
                it.applyDefaultStyle()
                it.ivLine?.setImageResource(R.drawable.ic_drama_mirror_line_bg_orange)
                it.tvLine?.setTextColor(it.context.resources.getColor(R.color.color_FF7900, null))
                it.type = 2
                it.seekBar?.setProgressInit(it.lineProgress)
                it.onMaskDiaLogListener?.onMirrorProgress(it.type, it.lineProgress)
            }
            11 -> {
                val it = target as LanneMexHeadView
                // Each live progress is copied into its confirm field before the listener calls,
                // so the committed values match what is reported.
                it.confirmHeadProgress = it.headProgress
                val headProgress = it.confirmHeadProgress

                it.confirmChestProgress = it.chestProgress
                val chestProgress = it.confirmChestProgress

                it.confirmWaistProgress = it.waistProgress
                val waistProgress = it.confirmWaistProgress

                it.confirmCustomProgress = it.customProgress
                val customProgress = it.confirmCustomProgress

                it.slimSeekProgressListener?.onHeadChanged(headProgress)
                it.slimSeekProgressListener?.onChestChanged(chestProgress)
                it.slimSeekProgressListener?.onWaistChanged(waistProgress)
                it.slimSeekProgressListener?.onCustomChanged(customProgress)
                // True if any of the four sliders is non-zero. For example, head 0, chest 0, waist
                // 20 and custom 0 gives true.
                val isHaveSeekProgress = it.headProgress != 0 || it.chestProgress != 0 || it.waistProgress != 0 || it.customProgress != 0
                it.slimSeekProgressListener?.onCancel(isHaveSeekProgress)
            }
            12 -> {
                val it = target as LanneMexView
                it.selectStep(1)
            }
            13 -> {
                val it = target as GoodsDetailActivity
                // The LiveData from the pay dialog's `allocateMaterial` is observed through
                // `SwitchObserver`, which hands results to `ChangeInfoHandler`.
                val liveData = it.payDialog.allocateMaterial(1, it.manageId)
                val observer = GoodsDetailActivity.ChangeInfoHandler(it)
                liveData.observe(it, SwitchObserver(5,observer))
            }
            15 -> {
                val it = target as HotVideoActivity
                val runnable = GoodsJumpAction(it)
                // `GoodsJumpAction` is passed to `runWithAuth` rather than run here, so whether
                // and when it runs is up to that method.
                it.runWithAuth(runnable)
            }
            16 -> {
                val it = target as ForgotPwdActivity
                // The phone number is stored on the activity before the request, so it is read
                // once from the input field.
                it.phone = (it.binding as ActivityForgotPwdBinding).etPhone.text.toString()
                val liveData = it.viewModel.sendMsg(2, it.phone)
                val observer = ForgotPwdCountdownStarter(it)
                liveData.observe(it, StatusObserver(11, observer))
            }
            17 -> {
                val it = target as PerfectInfoActivity
                // The invite code is read from the `etName` field and the password from `etPhone`,
                // while the phone comes from the activity's stored `phone`.
                val inviteCode = (it.binding as PerfectInfoActivityBinding).etName.text.toString()
                val password = (it.binding as PerfectInfoActivityBinding).etPhone.text.toString()
                val viewModel = it.viewModel
                val liveData = viewModel.apiRequest(BindInfoContinuation(viewModel, inviteCode, it.phone, password, null))
                val observer = PerfectInfoSubmitAction(it)
                liveData.observe(it, ActivityIdObserver(7,observer))
            }
            18 -> {
                val it = target as MillActivity
                // The media library is refreshed from the external storage root before the
                // permission check, so this happens even when permission is still missing.
                val path = Environment.getExternalStorageDirectory().toString()
                MillActivity.refreshMediaLibrary(it,path)
                // The picker opens only when both storage permissions are held. Otherwise they are
                // requested, and `VideoPickPermissionCallback` handles the answer.
                if (CJPermissionMgr.hasPermission(
                        it,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val intent = Intent(it, VideoPickerAc::class.java)
                    // The activity's result handling must match request code 1112 to receive the
                    // picked video.
                    it.startActivityForResult(intent, 1112)
                } else {
                    CJPermissionMgr.requstPermissions(
                        it, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), VideoPickPermissionCallback(it)
                    )
                }
            }
            19 -> {
                val it = target as MillPreviewActivity
                it.finish()
            }
            20 -> {
                val it = target as PlaybackActivity
                CJLog.i("eeeeeee",1)
                val intent = Intent()
                // Sized to the paragraph count, because exactly one segment is added per
                // paragraph.
                val paragraphList = ArrayList<VideoSegmentInfo>(it.paragraphs.size)
                it.paragraphs.forEach { t ->
                    t.cover?.recycle()
                    paragraphList.add(
                        VideoSegmentInfo().apply {
                            startTime = t.startTime
                            endTime = t.endTime
                            isPlayback = t.isPlayback
                            duration = t.duration
                        }
                    )
                }
                CJLog.i("eeeeeee",2)
                // The result Intent stores the segments under the key "segments", which the
                // receiving screen must read back.
                intent.putParcelableArrayListExtra("segments", paragraphList)
                CJLog.i("eeeeeee",3)
                // The result is set before `finish()` so that the calling activity receives it.
                it.setResult(Activity.RESULT_OK, intent)
                CJLog.i("eeeeeee",4)
                it.finish()
                CJLog.i("eeeeeee",5)
            }
            22 -> {
                val it = target as FansListActivity
                it.finish()
            }
            23 -> {
                val it = target as FansSearchListActivity
                it.finish()
            }
            24 -> {
                val it = target as ConfirmPopup
                // The popup is dismissed before `onConfirm`, so the listener runs with the popup
                // already closed.
                it.dismiss()
                it.listener?.onConfirm()
            }
            25 -> {
                val it = target as GetCashActivity
                it.finish()
            }
            26 -> {
                val it = target as HistoryView
                // Any exception thrown while building or showing the confirm dialog is caught and
                // printed, so the click does nothing in that case.
                try {
                    // `HistoryClearListener` receives the history view, so the clearing action on
                    // confirm acts on this view.
                    HistoryClearDialog(
                        it.context,
                        "确定要清空搜索历史吗？",
                        HistoryClearListener(it)
                    ).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            27 -> {
                val it = target as SigningManageActivity
                // The result dialog is closed before the authorization request starts.
                it.authResultDialog.dismiss()
                it.requestAuthorization()
            }
            28 -> {
                val it = target as SigningSuccessActivity
                // As in the previous branch, the result dialog is closed before the follow-up
                // request, here fetching the auth scope.
                it.authResultDialog.dismiss()
                it.fetchAuthScope()
            }
            else -> {
                // Every code not listed above falls here, including the unused ones, and the
                // target must then be a `ContentDialog`.
                val it = target as ContentDialog
                it.dismiss()
            }
        }
    }
}
