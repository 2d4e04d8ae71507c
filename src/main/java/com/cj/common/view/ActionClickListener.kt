/*
 * One click listener that picks a behavior by an integer action code and applies it to a target
 * object, casting the target to the type that code expects. Each branch reads or changes state on
 * its target. Many branches start a view-model request and observe the returned LiveData with an
 * observer built from a numeric code and an action object. Callers must pair each code with a
 * target of the matching type, or the click throws a ClassCastException. Any code without its own
 * branch falls to the else branch, which expects a ShareActivity.
 */
package com.cj.common.view

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Dialog
import android.view.View
import app.login2.RegisterContinuation
import app.circle.source.StoragePermissionCallback
import app.circle.source.SwitchObserver
import app.home.CodeResultCoroutine
import codemanager.ExamineCodeFragment
import com.cj.common.permission.CJPermissionMgr
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.xk.doutuan.R
import com.xk.doutuan.circle.CircleSourceActivity
import com.xk.doutuan.dialog.VideoDialog
import com.xk.doutuan.dramamaster.activity.DramaOutPutActivity
import com.xk.doutuan.dramamaster.view.BidirectionalSeekView
import com.xk.doutuan.dramamaster.view.DramaMaskView
import com.xk.doutuan.dramamaster.view.LanneMexHeadView
import com.xk.doutuan.dramamaster.view.LanneMexView
import com.xk.doutuan.dramamaster.view.DramaSwitchView
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.MsgClosedHandler
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.login.activity.ModifyPwdActivity
import com.xk.doutuan.login.activity.RegisterActivity
import com.xk.doutuan.mill.PlaybackActivity
import com.xk.doutuan.mill.SelectBackGroundActivity
import com.xk.doutuan.mine.share.ShareActivity
import com.xk.doutuan.mine.share.ShareActivity.WeChatShareAction
import config.ConfigHelper
import app.dialog.ConfirmDialog2
import app.dialog.FilterAlphaDialog
import app.dialog.ThreeButtonDialog
import app.home.helper.CodeListFragment
import app.home.helper.PriceDialog
import app.login.callback.ModifyPwdSubmitAction
import app.login.callback.RegisterNavigateAction
import msg.CloseMsgTask
import ui.status.LiveDataObserver as DispatchObserver
import app.dialog3.VideoResolutionDialog
import share.LoadErrorHandler
import share.ShareInfoSuspend
import utils.ViewUtils

/**
 * Click listener that runs the click handling selected by [action] on [target].
 */
class ActionClickListener(val action: Int, val target: Any) : View.OnClickListener {
    /**
     * The view argument may be null. Only action 18 uses it, through a non-null assertion.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val switcher = target as CJTextSwitcher
                // Passes the key at the switcher's current index to the selection listener.
                // Nothing is reported when no listener is set.
                switcher.onSelectedListener?.onSelected(switcher.keys[switcher.current])
            }
            // actions 1 (the player's own speed menu), 2 and 6 (views this app does not have) are gone
            3 -> {
                val activity = (target as CircleSourceActivity)
                // The index is set before the permission request starts, so it already holds 1 by
                // the time the StoragePermissionCallback runs.
                activity.selectedIndex = 1
                val permissions = arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                CJPermissionMgr.requstPermissions(
                    activity,
                    permissions,
                    StoragePermissionCallback(activity)
                )
            }
            4 -> {
                val fragment = (target as ExamineCodeFragment)
                // Shows the filter popup below the filter layout. Then two independent animators
                // start together: the arrow rotates from 0 to 180 degrees and the content root
                // fades in from alpha 0 to 1.
                fragment.filterPopup.showAsDropDown(fragment.binding?.filterLayout)
                ObjectAnimator.ofFloat(fragment.binding?.filterArrow, "rotation", 0f, 180f).start()
                ObjectAnimator.ofFloat(fragment.contentBinding.root, "alpha", 0f, 1f).start()
            }

            11 -> {
                val dialog = target as DramaOutPutActivity
                // Stops any running export work before the activity finishes. A null exporter
                // skips the stop.
                dialog.exporter?.stopAll()
                dialog.finish()

            }

            15 -> {
                (target as LanneMexHeadView).selectStep(2)
            }

            17 -> {
                val switchView = (target as DramaSwitchView)
                // Only switches on, and only from state 0. A click in any other state does
                // nothing.
                if (switchView.switchState == 0) switchView.animateToOn()
            }

            18 -> {
                // The cast to a function type is unchecked: at runtime it only checks that target
                // is a one-argument function.
                val click = target as (View) -> Unit
                // Throws if onClick was called with a null view.
                click(view!!)
            }

            19 -> {
                val activity = (target as HomeActivity)
                // The notice bar is hidden right away. The close request below is sent only when a
                // latest message exists.
                activity.binding.noticeBar.visibility = View.GONE
                val msgInfo = activity.latestMsg
                if (msgInfo != null) {
                    val viewModel = activity.msgVm
                    val id = msgInfo.id
                    // Asks the server to close the message by its id. The result is observed with
                    // code 12 and the shared MsgClosedHandler.
                    val data = viewModel.apiRequest(CloseMsgTask(viewModel, id, null))
                    data.observe(activity, SwitchObserver(12, MsgClosedHandler))
                }
            }

            20 -> {
                val fragment = (target as CodeListFragment)
                val viewModel = fragment.viewModel
                // Starts the code-result request and hands its LiveData result, tagged with code
                // 10, to CheckCardAction for this fragment.
                val data = viewModel.apiRequest(CodeResultCoroutine(viewModel, null))
                data.observe(fragment, DispatchObserver(10, CodeListFragment.CheckCardAction(fragment)))
            }

            22 -> {
                val activity = (target as LoginActivity)
                with(activity.binding) {
                    // Toggles only when the agreement text has no selection, meaning start and end
                    // are both -1. A click that leaves a selection in the text does not change the
                    // agreement state.
                    if (tvAgreement.selectionStart == -1 && tvAgreement.selectionEnd == -1) {
                        // Keeps the view's selected state and the activity flag in step. A true
                        // flag makes both false, and a false flag makes both true.
                        if (activity.agreementChecked) {
                            tvAgreement.isSelected = false
                            activity.agreementChecked = false
                        } else {
                            tvAgreement.isSelected = true
                            activity.agreementChecked = true
                        }
                    }
                }
            }

            23 -> {
                val activity = (target as ModifyPwdActivity)
                // Both fields are read as raw text with no trimming or checks here. They are
                // stored on the activity and then passed, with the phone, to changePassword in
                // this order.
                activity.newPassword = activity.binding.etCode.text.toString()
                activity.confirmPassword = activity.binding.etPwd.text.toString()
                activity.viewModel.changePassword(activity.phone, activity.confirmPassword, activity.newPassword)
                    .observe(activity, SwitchObserver(15, ModifyPwdSubmitAction(activity)))

            }

            24 -> {
                val activity = (target as RegisterActivity)
                // All four registration fields are read as raw strings. Phone and password also go
                // to RegisterNavigateAction, so that action can use them once the request result
                // arrives with code 16.
                val phone = activity.binding.etPhone.text.toString()
                val code = activity.binding.codeEdit.text.toString()
                val pwd = activity.binding.passwordEdit.text.toString()
                val confirm = activity.binding.confirmEdit.text.toString()
                val viewModel = activity.viewModel
                viewModel.apiRequest(RegisterContinuation(viewModel, phone, code, pwd, confirm, null))
                    .observe(activity, SwitchObserver(16, RegisterNavigateAction(phone, pwd, activity)))
            }

            25 -> {
                val activity = (target as PlaybackActivity)
                // Only pauses. Nothing happens when there is no player.
                activity.player?.pause()
            }

            26 -> {
                val activity = (target as SelectBackGroundActivity)
                activity.finish()
            }

            // Codes 5, 12 and 28 all just dismiss a plain Dialog.
            5, 12 -> {
                val dialog = (target as Dialog)
                dialog.dismiss()
            }

            28 -> {
                val dialog = (target as Dialog)
                dialog.dismiss()
            }

            7 -> {
                val dialog = (target as ConfirmDialog2)
                // Dismisses first, then notifies the listener, if one is set.
                dialog.dismiss()
                dialog.listener?.onAction()
            }

            8 -> {
                val dialog = (target as FilterAlphaDialog)
                // Resets the seek bar to the dialog's default progress, publishes the filter with
                // false, and then closes the dialog.
                dialog.binding.seekBar.progress = dialog.defaultProgress

                dialog.publishFilter(false)
                dialog.dismiss()
            }

            9 -> {
                val dialog = (target as ThreeButtonDialog)
                dialog.listener?.onConfirm()
            }

            10 -> {
                val dialog = (target as VideoDialog)
                // Toggles playback. The button then shows the action the next click will take:
                // play icon while paused, pause icon while playing.
                if (dialog.videoPlayer.isPlaying) {
                    dialog.videoPlayer.pause()
                    dialog.binding.playButton.setImageResource(R.mipmap.ic_play)
                } else {
                    dialog.videoPlayer.play()
                    dialog.binding.playButton.setImageResource(R.mipmap.ic_pause)
                }
            }

            13 -> {
                val seekBar = (target as BidirectionalSeekView)
                // Puts the start thumb back at its default and reports that same value to the
                // progress listener.
                val defStartThumb = seekBar.seekBar.defStartThumb
                seekBar.seekBar.setProgressInit(defStartThumb)
                seekBar.seekBarProgressListener?.onProgressChanged(defStartThumb)
            }

            14 -> {
                val maskView = (target as DramaMaskView)
                // Records the current type as the last type. Each known type copies its own
                // progress into lastProgress and resets the other progress values to 100. For
                // example, type 2 with lineProgress 40 gives lastProgress 40, rect and mirror set
                // to 100, and line left at 40. Any type outside -1 to 4 only updates lastType.
                val currentType = maskView.type
                maskView.lastType = currentType
                when (currentType) {
                    -1 -> {
                        // Type -1 resets every progress to 100 and is the only branch that sets
                        // save to false.
                        maskView.lastProgress = 100
                        maskView.rectProgress = 100
                        maskView.lineProgress = 100
                        maskView.mirrorProgress = 100
                        maskView.onMaskDiaLogListener?.onTypeSelected(currentType)

                        maskView.save = false
                    }

                    1 -> {
                        maskView.lastProgress = maskView.rectProgress
                        maskView.mirrorProgress = 100
                        maskView.lineProgress = 100
                        maskView.onMaskDiaLogListener?.onTypeSelected(currentType)

                        maskView.save = true
                    }

                    2 -> {
                        maskView.lastProgress = maskView.lineProgress
                        maskView.rectProgress = 100
                        maskView.mirrorProgress = 100
                        maskView.onMaskDiaLogListener?.onTypeSelected(currentType)

                        maskView.save = true
                    }

                    3 -> {
                        maskView.lastProgress = maskView.mirrorProgress

                        maskView.lineProgress = 100
                        maskView.rectProgress = 100

                        maskView.onMaskDiaLogListener?.onTypeSelected(currentType)

                        maskView.save = true
                    }

                    4 -> {
                        // Type 4 takes reverseProgress, which the other branches never reset.
                        maskView.lastProgress = maskView.reverseProgress

                        maskView.mirrorProgress = 100
                        maskView.lineProgress = 100
                        maskView.rectProgress = 100

                        maskView.onMaskDiaLogListener?.onTypeSelected(currentType)

                        maskView.save = true
                        // Only type 4 commits the temporary angle as the saved angle.
                        maskView.savedAngle = maskView.tempAngle
                    }
                }
            }

            16 -> {

                val seekBar = (target as LanneMexView)
                // Puts the thin, dim and custom values back to their confirmed values and pushes
                // them into the three seek bars.
                seekBar.thinProgress = seekBar.confirmThinProgress
                val thinProgress = seekBar.thinProgress
                seekBar.dimProgress = seekBar.confirmDimProgress
                seekBar.customProgress = seekBar.confirmCustomProgress
                // cancel is true only while the seek bars are being updated, and is cleared again
                // before the listener is called.
                seekBar.cancel = true
                seekBar.thinSeekBar?.updateProgress(thinProgress)
                seekBar.dimSeekBar?.updateProgress(seekBar.confirmDimProgress)
                seekBar.customSeekBar?.updateProgress(seekBar.confirmCustomProgress)
                // The listener gets true when any confirmed value is non-zero. For example, 0, 0
                // and 5 give true, while all zeros give false.
                seekBar.cancel = false
                // 通知回调
                seekBar.slimSeekProgressListener?.onConfirm(
                    seekBar.confirmThinProgress != 0 || seekBar.confirmDimProgress != 0 || seekBar.confirmCustomProgress != 0
                )
            }

            21 -> {
                val view = (target as PriceDialog)
                // Reports count, total and unit price, where the total is count times unit price;
                // a count of 3 and a unit price of 2 give 6. The dialog is dismissed after the
                // listener runs.
                view.listener?.onPriceChanged(view.count, view.count * view.unitPrice, view.unitPrice)
                view.dismiss()

            }

            27 -> {
                val dialog = (target as VideoResolutionDialog)
                // Notifies the cancel listener only. The dialog is not dismissed here.
                dialog.listener?.onCancel()
            }

            else -> {
                val activity = (target as ShareActivity)
                // Only VIP users can start the share request. Errors go to LoadErrorHandler, and
                // results go to WeChatShareAction with code 18.
                if (ConfigHelper.isVip) {
                    // The loading dialog shows before the share request is issued.
                    activity.inventViewModel.showLoading()
                    val viewModel = activity.inventViewModel
                    viewModel.apiRequest(ShareInfoSuspend(viewModel, null), LoadErrorHandler(viewModel))
                        .observe(activity, DispatchObserver(18, WeChatShareAction(activity)))
                } else {
                    // Non-VIP users get a toast instead, and no request is sent.
                    ViewUtils.toast("您未签约店铺，无邀请权限")
                }
            }
        }
    }
}
