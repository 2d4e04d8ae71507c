/*
 * Handles a tap by choosing one branch from the kind integer fixed at construction and casting
 * target to the type that branch expects. A target of the wrong type throws ClassCastException
 * only when the tap happens. Many branches just finish an activity or dismiss a dialog. Others
 * push stored state into custom views and their listeners, or start requests whose results are
 * observed with the activity as lifecycle owner. Branches that open a dialog or request a share id
 * first drop rapid repeat taps with isFastClick.
 */
package app.click2

import android.Manifest
import android.content.Intent
import android.view.View
import app.circle.source.NavigationObserver
import app.circle.source.StoragePermissionCallback
import app.dialog.AuthAccountDialog
import app.dialog.ConfirmDialog2
import app.dialog.EffectDialog
import app.dialog.InputLengthDialog
import app.dialog.SignTipsDialog
import app.dialog.ThreeButtonDialog
import app.dialog.UsageLimitDialog
import app.editor.listeners.ShareIdObserver
import app.goods.detail.AddAccountCallback
import app.goods.detail.ObserverDispatcher
import app.home2.LogoutConfirmListener2
import app.home2.MineFragment
import app.login.callback.LoginStepHandler
import app.login.callback.ModifyPwdCountdownStarter
import app.login.callback.RegisterCountdownStarter
import app.login2.PhoneLoginBlock
import com.google.android.exoplayer2.Player as PlayerBase
import popup.ConfirmPopup
import binding.AuditDialogBinding
import binding.HomeBinding
import binding.RegisterBinding
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.log.CJLog
import com.cj.common.permission.CJPermissionMgr
import com.xk.doutuan.circle.CircleSourceActivity
import com.xk.doutuan.codemanager.CodeManagerActivity
import com.xk.doutuan.dialog.VideoDialog
import com.xk.doutuan.dramamaster.view.DramaMaskView
import com.xk.doutuan.dramamaster.view.LanneMexHeadView
import com.xk.doutuan.dramamaster.view.LanneMexLegView
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.PayActivity
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.login.activity.ModifyPwdActivity
import com.xk.doutuan.login.activity.RegisterActivity
import com.xk.doutuan.mill.MillActivity
import com.xk.doutuan.mill.MillPreviewActivity
import com.xk.doutuan.mill.PlaybackActivity
import com.xk.doutuan.mill.VideoHandleActivityV2
import com.xk.doutuan.mill.VideoResultActivity
import com.xk.doutuan.mine.integral.act.IntegralActivity
import com.xk.doutuan.mine.msg.MessageListActivity
import com.xk.doutuan.mine.msg.MsgInfo
import com.xk.doutuan.mine.share.ShareActivity
import com.xk.doutuan.web.NormalWebViewActivity
import kotlin.jvm.internal.Ref
import ui.status.LiveDataObserver
import utils.CollectionUtils
import app.ui.shake
import utils.ViewUtils

class MultiClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(it: View?) {
        // Only kinds 14 and 22 use this alias, each to ignore a tap that comes too soon after the
        // previous one.
        val clickUtils = CollectionUtils
        when (kind) {
            // kinds 0 and 6 were views this app does not have
            1 -> {
                val activity = target as CircleSourceActivity
                // requestType is set before the permission request is made, so it is already 0
                // whenever StoragePermissionCallback is invoked.
                activity.requestType = 0
                CJPermissionMgr.requstPermissions(
                    activity,
                    arrayOf<String>(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    StoragePermissionCallback(activity)
                )
            }
            2 -> {
                val activity = target as CodeManagerActivity
                activity.finish()
            }
            3 -> {
                val dialog = target as SignTipsDialog
                // The school page opens with the flag set to true, and the tip dialog is dismissed
                // after the launch call.
                NormalWebViewActivity.Launcher.openWithSchoolFlag(CollectionUtils.getSchoolUrl(), true)
                dialog.dismiss()
            }
            4 -> {
                val dialog = target as InputLengthDialog
                // binding is cast to AuditDialogBinding. The current text, possibly empty, goes to
                // the listener before the dialog is dismissed.
                val inputText = ((dialog.binding) as AuditDialogBinding).inputEdit.text.toString()
                dialog.listener?.onTextSubmitted(inputText)
                dialog.dismiss()
            }
            5 -> {
                val dialog = target as UsageLimitDialog
                // Unlike the other dialog kinds, this branch does not dismiss the dialog.
                dialog.listener?.onConfirm()
            }
            7 -> {
                val dialog = target as ConfirmDialog2
                dialog.dismiss()
            }
            8 -> {
                val dialog = target as EffectDialog
                // The selection toggles before updateButton runs, so the button reflects the new
                // state.
                dialog.toggleSelection()
                dialog.updateButton()
            }
            9 -> {
                val dialog = target as ThreeButtonDialog
                dialog.dismiss()
            }
            10 -> {
                val dialog = target as VideoDialog
                dialog.dismiss()
            }
            11 -> {
                val view = target as DramaMaskView
                // When save is false, all three progress values reset to 100 and type becomes -1.
                // The default style is applied and the alpha label and seek bar are hidden. ivNone
                // is then clicked through its own handler, and the listener receives the dismiss
                // followed by type -1.
                if (!view.save) {
                    view.rectProgress = 100
                    view.lineProgress = 100
                    view.mirrorProgress = 100
                    view.type = -1
                    view.applyDefaultStyle()
                    view.tvAlpha?.visibility = View.GONE
                    view.seekBar?.visibility = View.GONE
                    view.ivNone?.performClick()
                    view.onMaskDiaLogListener?.onDialogDismiss()
                    view.onMaskDiaLogListener?.onReverseProgress(view.type)
                } else {
                    when (view.lastType) {
                        1 -> {
                            view.rectProgress = view.lastProgress
                            view.mirrorProgress = 100
                            view.lineProgress = 100
                            view.ivRect?.performClick()
                        }
                        2 -> {
                            view.lineProgress = view.lastProgress
                            view.rectProgress = 100
                            view.mirrorProgress = 100
                            view.ivLine?.performClick()
                        }
                        3 -> {
                            view.mirrorProgress = view.lastProgress
                            view.rectProgress = 100
                            view.lineProgress = 100
                            view.ivMirror?.performClick()
                        }
                        4 -> {
                            view.reverseProgress = view.lastProgress
                            view.rectProgress = 100
                            view.lineProgress = 100
                            view.ivReverse?.performClick()
                        }
                    }
                    CJLog.e(view.lastProgress)
                    // The seek bar and the listener are updated after the when, whichever branch
                    // ran.
                    view.seekBar?.setProgressInit(view.lastProgress)
                    view.onMaskDiaLogListener?.onReverseProgress(view.lastType)
                }
            }
            12 -> {
                val view = target as LanneMexHeadView
                view.selectStep(1)
            }
            13 -> {
                val view = target as LanneMexLegView
                // The live progress values are copied into the confirm fields before reporting.
                // Reporting the confirmed or the live values therefore gives the same numbers.
                view.confirmOneProgress = view.oneProgress
                view.confirmTwoProgress = view.twoProgress
                view.confirmThreeProgress = view.threeProgress
                view.confirmCustomProgress = view.customProgress
                view.slimSeekProgressListener?.onOneChanged(view.confirmOneProgress)
                view.slimSeekProgressListener?.onTwoChanged(view.twoProgress)
                view.slimSeekProgressListener?.onThreeChanged(view.threeProgress)
                view.slimSeekProgressListener?.onCustomChanged(view.customProgress)
                // onCancel gets false only when all four values are 0. For example, 0,0,0,0 yields
                // false and 0,5,0,0 yields true.
                view.slimSeekProgressListener?.onCancel(!(view.oneProgress == 0 && view.twoProgress == 0 && view.threeProgress == 0 && view.customProgress == 0))
            }
            14 -> {
                val activity = target as GoodsDetailActivity
                if (!clickUtils.isFastClick()) {
                    // The dialog is stored on the activity, shown and refreshed.
                    // AddAccountCallback is attached only after show and refresh have returned.
                    activity.pendingCallback = AuthAccountDialog(activity, activity.goodsId)
                    activity.pendingCallback?.show()
                    activity.pendingCallback?.refresh()
                    activity.pendingCallback?.listener = AddAccountCallback(activity)
                }
            }
            15 -> {
                val activity = target as PayActivity
                activity.finish()
            }
            16 -> {
                val binding = target as HomeBinding
                binding.sideCard.visibility = View.GONE
            }
            17 -> {
                val msg = target as MsgInfo
                // The URL joins the stored h5_url base, the msgDetails path, the stored user_id
                // (empty if unset) and the message id as query parameters.
                NormalWebViewActivity.Launcher.open("${MMkvUtil.get("h5_url", "https://h5.example:6158/") as String}msgDetails?userId=${MMkvUtil.get("user_id", "") as String}&msgDetailId=${msg.id}")
            }
            18 -> {
                val activity = target as LoginActivity
                // Without the agreement checked, the agreement text shakes, a toast appears and no
                // request is sent.
                if (!activity.agreementChecked) {
                    shake(activity.binding.tvAgreement)
                    ViewUtils.showToast("请先勾选同意后再登录或注册")
                } else {
                    // The phone and password text are saved on the activity first and then read
                    // back for the request, so the activity keeps the submitted values.
                    activity.account = activity.binding.etPhone.text.toString()
                    activity.password = activity.binding.etPwd.text.toString()
                    val viewModel = activity.viewModel
                    val account = activity.account
                    val password = activity.password
                    // The login result is observed with the activity as owner, and
                    // LiveDataObserver forwards it to LoginStepHandler.
                    viewModel.apiRequest(PhoneLoginBlock(viewModel, account, password, null))
                        .observe(activity, LiveDataObserver(10, LoginStepHandler(activity)))
                }
            }
            19 -> {
                val activity = target as ModifyPwdActivity
                // sendMsg gets 1 here and 0 in the register branch. Each result starts its own
                // countdown starter.
                activity.viewModel.sendMsg(1, activity.phone)
                    .observe(activity, ObserverDispatcher(10, ModifyPwdCountdownStarter(activity)))
            }
            20 -> {
                val activity = target as RegisterActivity
                // Unlike kind 19, which uses the phone already held by the activity, this branch
                // first copies it from the input field.
                activity.phone = (activity.binding as RegisterBinding).etPhone.text.toString()
                activity.viewModel.sendMsg(0, activity.phone)
                    .observe(activity, ObserverDispatcher(11, RegisterCountdownStarter(activity)))
            }
            21 -> {
                val activity = target as MillActivity
                activity.finish()
            }
            22 -> {
                val activity = target as MillPreviewActivity
                if (!clickUtils.isFastClick()) {
                    // The holder starts as an empty string and is handed to ShareIdObserver by
                    // reference, so the observer and this branch share one mutable slot.
                    val shareId = Ref.ObjectRef<String>()
                    shareId.element = ""
                    activity.service.requestShareId(
                        1,
                        "",
                        ""
                    ).observe(activity, NavigationObserver(22, ShareIdObserver(activity, shareId)))
                }
            }
            23 -> {
                val activity = target as PlaybackActivity
                // currentIndex must be a valid index into paragraphs. The player seeks to that
                // paragraph's start and resumes, and nothing happens if player is null.
                val highlight = activity.paragraphs[activity.currentIndex]
                activity.player?.seekTo(highlight.startTime)
                highlight.endTime
                activity.player?.play()
            }
            24 -> {
                val activity = target as VideoHandleActivityV2
                activity.finish()
            }
            25 -> {
                val activity = target as VideoResultActivity
                activity.finish()
            }
            26 -> {
                val fragment = target as MineFragment
                try {
                    // context!! throws when the fragment is detached, and the catch prints that
                    // instead of crashing.
                    ConfirmPopup(fragment.context!!, "确定退出登录吗？", LogoutConfirmListener2(fragment)).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            27 -> {
                val activity = target as IntegralActivity
                val navigateIntent = Intent(activity, HomeActivity::class.java)
                // Assigning flags replaces any earlier ones before NEW_TASK is added. CLEAR_TOP
                // removes activities above an existing HomeActivity before this screen finishes.
                navigateIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                navigateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(navigateIntent)
                activity.finish()
            }
            28 -> {
                val activity = target as MessageListActivity
                activity.finish()
            }
            else -> {
                // Every kind without its own branch, including 0 and 6, ends here and needs a
                // ShareActivity target.
                val activity = target as ShareActivity
                activity.finish()
            }
        }
    }
}
