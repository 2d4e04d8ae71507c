/*
 * Routes a view click to one of many screen-specific actions, chosen by the integer kind. Each
 * router is built with one fixed kind and one target. The target is cast to the type that kind
 * expects only when the click arrives, so a wrong pairing surfaces as a ClassCastException on tap,
 * not at construction. One listener class thereby serves dialogs, custom views, activities, a
 * fragment and a popup. Any kind without its own branch, listed or not, falls to the else branch,
 * which treats the target as a SearchActivity.
 */
package app.click2

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import binding.ActivityLoginBinding
import binding.BeautyFilterBinding
import binding.HotVideoBinding
import binding.LutDialogBinding
import binding.MillBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.drareto.gallery.GalleryActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.common.collect.ImmutableSet
import com.xk.doutuan.dialog.VideoDialog
import app.drama.LutAdapter
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.view.DramaMaskView
import com.xk.doutuan.dramamaster.view.LanneMexLegView
import com.xk.doutuan.dramamaster.view.LanneMexView
import com.xk.doutuan.dramamaster.view.DramaSwitchView
import com.xk.doutuan.hotvideo.HotVideoActivity
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.mill.MillActivity
import com.xk.doutuan.mill.PlaybackActivity
import com.xk.doutuan.mill.VideoHandleActivityV2
import com.xk.doutuan.mill.videohandler.MillTestActivity
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import com.xk.doutuan.mine.withdrawal.act.WithdrawResultActivity
import com.xk.doutuan.search.activity.SearchActivity
import app.dialog.BeautyFilterDialog
import app.dialog.ImageActionDialog
import app.dialog.LutFilterDialog
import authpage.MessageDialog
import gallery.Gallery
import gallery.GalleryPageAnim
import gallery.GalleryTheme
import kotlinx.coroutines.launch
import popup.ConfirmPopup
import utils.CollectionUtils

/**
 * Both properties are read-only and fixed at construction: action picks the branch, and target
 * must be an instance of the class that branch casts to.
 */
class ClickRouter(
    val action: Int,
    val target: Any,
) : android.view.View.OnClickListener {
    /**
     * The clicked view v is never read, so the outcome depends only on action and target.
     */
    override fun onClick(v: android.view.View) {
        when (action) {
            0 -> target as StyledPlayerControlView
            // kinds 1 (the player's own caption switch), 5-8, 10 and 23 (pages, dialogs and
            // panels this app does not have) are gone
            25 -> (target as authpage.UidManageFragment).clearInput()
            2 -> {
                // The invite tab's apply button: the inviter's info, then the remark dialog
                val fragment = target as codemanager.InventCodeFragment
                val vm = fragment.viewModel
                // Loading is shown before the request starts. The request runs as
                // AuditInfoCoroutine, with RetryOnErrorHandler handling errors, and its result is
                // observed with the fragment as owner, passed to AuditInfoHandler.
                vm.showLoading()
                vm.apiRequest(codemanager.AuditInfoCoroutine(vm), codemanager.RetryOnErrorHandler(fragment))
                    .observe(fragment, codemanager.AuditInfoHandler(fragment)::invoke)
            }
            3 -> {
                val dialog = target as BeautyFilterDialog
                (dialog.binding as BeautyFilterBinding).seekBar.progress = dialog.defaultProgress
                dialog.applyFilter(false)
                dialog.dismiss()
            }
            4 -> (target as ImageActionDialog).applyAction()
            9 -> {
                val dialog = target as LutFilterDialog
                val adapter = (dialog.binding as LutDialogBinding).lutList.adapter as LutAdapter
                val selectedLuts = dialog.currentSelectLuts
                val lutList = dialog.allLuts
                // With an empty selection, index 0 is chosen, so allLuts must not be empty or
                // lutList[0] throws. Example: selection [A, B], where B's id equals the id at
                // index 4, gives selectedPosition 4.
                if (selectedLuts.size != 0) {
                    // Re-selects the most recently chosen LUT in the full list.
                    val lastLut = selectedLuts[selectedLuts.size - 1]
                    // Matched by id, not by instance. If no id matches, selectedPosition and
                    // currentSelectItem keep their old values.
                    for (i in 0 until lutList.size) {
                        if (lastLut.id == lutList[i].id) {
                            adapter.selectedPosition = i
                            dialog.currentSelectItem = lutList[i]
                            break
                        }
                    }
                } else {
                    adapter.selectedPosition = 0
                    dialog.currentSelectItem = lutList[0]
                }
                // Adapter items not in the selection lose their select flag. contains uses
                // equality, unlike the id match above.
                for (data in adapter.data) {
                    if (!selectedLuts.contains(data)) {
                        data.resetSelect()
                    }
                }
                // The whole list is redrawn, since the position and several item flags may all
                // have changed.
                adapter.notifyDataSetChanged()
                // The listener gets the current selection even when nothing changed, and dismissal
                // follows.
                dialog.listener?.onSelectionChanged(selectedLuts)
                dialog.dismiss()
            }
            11 -> (target as MessageDialog).dismiss()
            12 -> {
                val dialog = target as VideoDialog
                // The global gallery config is replaced first, so config read below and put in the
                // intent is this new VideoGalleryConfig.
                Gallery.config = VideoDialog.VideoGalleryConfig()
                val activity = dialog.activityContext as Activity
                val list = arrayListOf(dialog.videoUrl)
                val theme = GalleryTheme.Full
                val pageAnim = GalleryPageAnim.Default
                val config = Gallery.config
                // The list always holds exactly one URL, so this check always passes, and position
                // 0 is that video.
                if (!list.isEmpty()) {
                    val intent = Intent(activity, GalleryActivity::class.java)
                    intent.putStringArrayListExtra("GALLERY_DATA_LIST", list)
                    intent.putExtra("GALLERY_INIT_POSITION", 0)
                    intent.putExtra("IMMEDIATELY_PLAY_VIDEO", true)
                    intent.putExtra("GALLERY_PAGE_ANIM", pageAnim)
                    intent.putExtra("GALLERY_THEME", theme)
                    intent.putExtra("GALLERY_CONFIG", config)
                    ContextCompat.startActivity(activity, intent, null)
                }
            }
            13 -> {
                val activity = target as DramaHandleActivity
                // Taps that isFastClick reports as too close together are dropped entirely.
                if (!CollectionUtils.isFastClick()) {
                    activity.switchSeekMode(1)
                    // The body_custom editor is added only for a nonzero custom value. A nonzero
                    // dim adds the dim editor, otherwise updateSlimVisibility is called with
                    // false. The thin editor is always added.
                    if (activity.lanneMexView.customProgress != 0) {
                        activity.addEditView("body_custom")
                    }
                    if (activity.lanneMexView.dimProgress != 0) {
                        activity.addEditView("dim")
                    } else {
                        activity.updateSlimVisibility(1, "dim", false)
                    }
                    activity.addEditView("thin")
                    activity.slimBodyView.setStatus(true)
                }
            }
            14 -> {
                val view = target as DramaMaskView
                view.tvAlpha?.visibility = View.GONE
                view.seekBar?.visibility = View.GONE
                view.applyDefaultStyle()
                view.ivNone?.setImageResource(2131689727)
                view.tvNone?.setTextColor(view.context.resources.getColor(2131099918, null))
                // After the none-style is applied, type -1 is stored and the same -1 is passed to
                // the listener.
                view.type = -1
                view.onMaskDiaLogListener?.onTypeSelected(view.type)
            }
            15 -> (target as LanneMexLegView).selectStep(1)
            16 -> {
                val view = target as LanneMexView
                // The live values are copied into the confirm fields. The listener then gets thin
                // from the confirm field but dim and custom from the live ones, which hold equal
                // values at this point.
                view.confirmThinProgress = view.thinProgress
                view.confirmDimProgress = view.dimProgress
                view.confirmCustomProgress = view.customProgress
                view.slimSeekProgressListener?.onThinChanged(view.confirmThinProgress)
                view.slimSeekProgressListener?.onDimChanged(view.dimProgress)
                view.slimSeekProgressListener?.onProgressChanged(view.customProgress)
                // True if any of the three is nonzero. Example: thin 0, dim 0, custom 5 gives true.
                view.slimSeekProgressListener?.onConfirm(view.thinProgress != 0 || view.dimProgress != 0 || view.customProgress != 0)
            }
            17 -> {
                val view = target as DramaSwitchView
                // Only state 1 triggers the off animation. Any other state makes the tap a no-op.
                if (view.switchState == 1) {
                    view.animateToOff()
                }
            }
            18 -> {
                val activity = target as HotVideoActivity
                // Playback is paused and the play button is shown so the user can resume.
                activity.player.pause()
                (activity.binding as HotVideoBinding).playButton.visibility = View.VISIBLE
            }
            19 -> {
                val activity = target as LoginActivity
                // The typed phone text is stored on the activity and then passed as the "phone"
                // extra to the forgot-password route.
                activity.account = (activity.binding as ActivityLoginBinding).etPhone.text.toString()
                ARouter.getInstance().build("/app/forgot_pwd").withString("phone", activity.account).navigation()
            }
            20 -> {
                val activity = target as MillActivity
                // Three quick taps reveal the largest supported size.
                if (System.currentTimeMillis() - activity.lastClickTime > 1000L) {
                    activity.clickCount = 0
                } else if (++activity.clickCount >= 3) {
                    (activity.binding as MillBinding).sizeText.visibility = View.VISIBLE
                    (activity.binding as MillBinding).sizeText.text =
                        "\u652f\u6301\u6700\u5927\u5c3a\u5bf8:" + activity.maxSize.width + "*" + activity.maxSize.height
                    // The count resets after showing, so another run of quick taps is needed to
                    // set the text again.
                    activity.clickCount = 0
                }
                activity.lastClickTime = System.currentTimeMillis()
            }
            21 -> {
                val activity = target as PlaybackActivity
                // The activity's own incoming intent is returned as the result data, with
                // RESULT_CANCELED, before it finishes.
                activity.setResult(Activity.RESULT_CANCELED, activity.intent)
                activity.finish()
            }
            22 -> {
                val activity = target as VideoHandleActivityV2
                // Navigating with request code 1 starts the page for a result, which comes back to
                // this activity under code 1.
                ARouter.getInstance().build("/app/selectbackground").navigation(activity, 1)
            }
            24 -> {
                val activity = target as MillTestActivity
                // mix runs as a coroutine in the activity's lifecycle scope, so it is cancelled if
                // the activity is destroyed first.
                activity.lifecycleScope.launch { activity.mix() }
            }
            26 -> {
                val popup = target as ConfirmPopup
                // The popup is dismissed before onConfirm, so the listener runs with the popup
                // already closed.
                popup.dismiss()
                popup.listener?.onConfirm()
            }
            27 -> (target as WalletActivity).finish()
            28 -> (target as WithdrawResultActivity).finish()
            else -> (target as SearchActivity).onBackPressed()
        }
    }
}
