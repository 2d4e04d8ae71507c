/*
 * Routes click events for many screens through one listener: each instance stores an integer kind
 * and a target object, and onClick picks a branch by kind and casts the target to the type that
 * branch expects. Most branches only act on that target: they finish or dismiss it, forward the
 * click, restyle views or navigate by route through ARouter. Two branches carry state across
 * calls: the invite-code toggle flips a flag on its fragment, and the search branch keeps a
 * keyword history in MMKV as Gson JSON. The search branch also posts the keyword to the
 * "start_search" LiveEventBus channel for whatever observes it.
 */
package app.click2

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import binding.BindAlipayBinding
import binding.HomeBinding
import binding.InventCodeFragmentBinding
import binding.MillBinding
import binding.SearchBinding
import binding.VerifyAlipayBinding
import codemanager.InventCodeFragment
import com.cj.common.dataLocal.MMkvUtil
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.circle.CircleSourceActivityV2
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.activity.DramaVideoFinishActivity
import com.xk.doutuan.dramamaster.view.DramaMaskView
import com.xk.doutuan.dramamaster.view.LanneMexLegView
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.hotvideo.HotVideoActivity
import com.xk.doutuan.mill.PlaybackActivity
import com.xk.doutuan.mill.VideoPickerAc
import com.xk.doutuan.mine.authManage.AuthManage
import com.xk.doutuan.mine.withdrawal.act.BindAlipayActivity
import com.xk.doutuan.mine.withdrawal.act.VerifyAlipayActivity
import com.xk.doutuan.search.activity.SearchActivity
import com.xk.doutuan.search.entity.KeywordsEntity
import app.dialog.AuthAccountDialog
import utils.CollectionUtils
import app.hotvideo.ShowDialogAction
import app.search2.KeywordCache
import kotlin.jvm.functions.Function0
import ui.status.LiveDataObserver as FunctionObserver
import popup.ConfirmPopup
import com.alibaba.android.arouter.launcher.ARouter as Router
import utils.ViewUtils as AppUtils
import utils.ViewUtils

/**
 * The pair (kind, target) is fixed at construction, so one instance always runs the same branch on
 * every click. Each branch casts target without a check, so a target of the wrong type throws
 * ClassCastException when the view is clicked, and any kind without its own branch lands in the
 * else branch, which expects a SearchActivity.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // the player control view needs no action here
                target as StyledPlayerControlView
            }
            1 -> {
                val activity = target as CircleSourceActivityV2
                activity.finish()
            }
            2 -> {
                // Example: with showCodes false, the toggle image becomes selected, every item
                // gets show = true, and the fragment flag ends as true. The next click reverses
                // all three.
                val fragment = target as InventCodeFragment
                // The toggle and the items take the negated flag first. showCodes itself is flipped
                // last, because show is computed from its old value.
                val binding = fragment.binding as InventCodeFragmentBinding?
                binding?.imageView?.isSelected = !fragment.showCodes
                val adapter = fragment.adapter
                // With no adapter yet, only the image and the flag change, so the items pick up
                // the flag whenever they are next built.
                if (adapter != null) {
                    val show = !fragment.showCodes
                    for (info in adapter.data) {
                        (info as com.xk.doutuan.codemanager.InventCodeInfo).show = show
                    }
                    // A full refresh is needed because every item's show field changed in place.
                    adapter.notifyDataSetChanged()
                }
                fragment.showCodes = !fragment.showCodes
            }
            // kinds 3, 4, 7-12, 24 and 26 were dialogs and sheets this app does not have
            5 -> {
                val dialog = target as AuthAccountDialog
                // The dialog is dismissed before the route is opened.
                dialog.dismiss()
                Router.getInstance().build("/app/authmanager").navigation()
            }
            6 -> {
                val click = target as Function0<*>
                // The function's return value is ignored.
                click.invoke()
            }
            13 -> {
                val activity = target as DramaHandleActivity
                // When isFastClick returns true the click does nothing at all, not even
                // switchSeekMode.
                if (!CollectionUtils.isFastClick()) {
                    activity.switchSeekMode(2)
                    // A body part is queued only when its slider is off zero. "head" is always
                    // queued, and all parts must be added before hideTopPanels runs.
                    if (activity.lanneMexHeadView.customProgress != 0) {
                        activity.addEditView("circle_custom")
                    }
                    if (activity.lanneMexHeadView.waistProgress != 0) {
                        activity.addEditView("waist")
                    }
                    if (activity.lanneMexHeadView.chestProgress != 0) {
                        activity.addEditView("chest")
                    }
                    activity.addEditView("head")
                    activity.getHeadCircleView().setStatus(true)
                    activity.hideTopPanels()
                }
            }
            14 -> {
                val activity = target as DramaVideoFinishActivity
                // RESULT_OK is set with no data intent, so the caller only learns that the screen
                // closed with success.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            15 -> {
                val view = target as DramaMaskView
                view.tvAlpha?.visibility = View.VISIBLE
                view.seekBar?.visibility = View.VISIBLE
                // The default style is applied first, then the rectangle controls are highlighted.
                // type is set to 1 before the stored progress is loaded and reported, so the
                // listener receives type 1 with rectProgress.
                view.applyDefaultStyle()
                view.seekBar?.maxValue = 100
                view.seekBar?.invalidate()
                view.ivRect?.setImageResource(2131689729)
                view.tvRect?.setTextColor(view.context.resources.getColor(2131099918, null))
                view.type = 1
                view.seekBar?.setProgressInit(view.rectProgress)
                view.onMaskDiaLogListener?.onRectProgress(view.type, view.rectProgress)
            }
            16 -> {
                val view = target as LanneMexLegView
                view.selectStep(2)
            }
            17 -> {
                val binding = target as HomeBinding
                // The dot is hidden before navigating, so it is already gone when the user comes
                // back.
                binding.sourceDot.visibility = View.GONE
                Router.getInstance().build("/app/circle_source").navigation()
            }
            18 -> {
                val activity = target as HomeActivity
                (activity.binding as HomeBinding).firstTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                (activity.binding as HomeBinding).firstTabText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                (activity.binding as HomeBinding).secondTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                (activity.binding as HomeBinding).secondTabText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                (activity.binding as HomeBinding).firstTabIndicator.visibility = View.VISIBLE
                (activity.binding as HomeBinding).toolbar.visibility = View.VISIBLE
                (activity.binding as HomeBinding).secondTabIndicator.visibility = View.GONE
                (activity.binding as HomeBinding).firstTabContent.visibility = View.VISIBLE
                (activity.binding as HomeBinding).secondTabContent.visibility = View.GONE
                // count goes back to zero whenever the first tab is chosen.
                activity.count = 0
            }
            19 -> {
                val popup = target as ConfirmPopup
                // The listener runs before dismiss. With no listener set the popup is still
                // dismissed.
                popup.listener?.onConfirm()
                popup.dismiss()
            }
            20 -> {
                val activity = target as HotVideoActivity
                activity.runWithAuth(ShowDialogAction(activity))
            }
            21 -> {
                val binding = target as MillBinding
                // performClick runs the listener attached to shapeButton, so both buttons share
                // one behaviour.
                binding.shapeButton.performClick()
            }
            22 -> {
                val activity = target as PlaybackActivity
                // The activity's own launch intent goes back as the result data, together with
                // RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED, activity.intent)
                activity.finish()
            }
            23 -> {
                val activity = target as VideoPickerAc
                activity.finish()
            }
            25 -> {
                val activity = target as AuthManage
                activity.finish()
            }
            27 -> {
                val activity = target as BindAlipayActivity
                val account = (activity.binding as BindAlipayBinding).etAccount.text.toString()
                val name = (activity.binding as BindAlipayBinding).etName.text.toString()
                // Account is checked before name. Example: account "abcd" (4 characters) shows the
                // first toast whatever the name is. Account "abcde" with name "A" shows the second
                // toast. Account "abcde" with name "Li" passes both checks and navigates.
                if (account.length < 5) {
                    AppUtils.showToast("\u652f\u4ed8\u5b9d\u8d26\u53f7\u81f3\u5c115\u4e2a\u5b57\u7b26")
                } else if (name.length >= 2 && name.length <= 10) {
                    Router.getInstance().build("/app/verifyalipay")
                        .withString("account", account)
                        .withString("name", name)
                        .withString("money", activity.money)
                        .withBoolean("isAddAccount", activity.isNewAccount)
                        .navigation()
                    // The bind screen finishes only after a valid submit, so the user stays on it
                    // to correct a rejected input.
                    activity.finish()
                } else {
                    AppUtils.showToast("\u771f\u5b9e\u59d3\u540d\u5fc5\u987b\u662f2-10\u4f4d\u5b57\u7b26\u6216\u6c49\u5b57")
                }
            }
            28 -> {
                val activity = target as VerifyAlipayActivity
                val code = (activity.binding as VerifyAlipayBinding).etCode.text.toString()
                // Each click sends a new bind request; the activity handles its result.
                activity.verifyCode(code)
            }
            else -> {
                val activity = target as SearchActivity
                if (TextUtils.isEmpty((activity.binding as SearchBinding).etSearch.text)) {
                    ViewUtils.showToast("\u8bf7\u8f93\u5165")
                } else {
                    try {
                        // The keyboard is closed through whichever view holds focus. With no
                        // focused view the step is skipped, and any failure is only logged so the
                        // search still goes on.
                        val currentFocus = activity.currentFocus
                        if (currentFocus != null) {
                            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    activity.isDefaultState = false
                    (activity.binding as SearchBinding).historyView.visibility = View.GONE
                    (activity.binding as SearchBinding).etSearch.clearFocus()
                    // The text is read after clearFocus, which does not change the field's
                    // contents.
                    val keyword = (activity.binding as SearchBinding).etSearch.text.toString()
                    val historyView = (activity.binding as SearchBinding).historyView
                    // store the keyword at the top of the search history
                    if (!TextUtils.isEmpty(keyword)) {
                        // The trim drops every character at or below a space, so text made only of
                        // spaces is not saved to history. It is still stored and posted below.
                        if (!TextUtils.isEmpty(keyword.trim { it <= ' ' }.toString())) {
                            val entity = KeywordsEntity()
                            entity.keywords = keyword
                            var list = KeywordCache.loadKeywords()
                            // The history keeps each keyword once, newest first, with at most 20
                            // entries. The loop removes the first equal entry and stops, since the
                            // list holds no duplicates.
                            if (list != null) {
                                val size = list.size
                                for (index in 0 until size) {
                                    if (list[index].keywords == keyword) {
                                        list.removeAt(index)
                                        break
                                    }
                                }
                                // The cap is applied after the duplicate removal. Example: 20
                                // stored keywords without the new one become 19 after dropping
                                // index 19, then 20 after the insert. If the keyword was already
                                // among them, its removal leaves 19 and nothing more is dropped.
                                if (list.size == 20) {
                                    list.removeAt(19)
                                }
                            } else {
                                list = ArrayList()
                            }
                            list.add(0, entity)
                            // The whole list is written back under "keywords" as JSON each time,
                            // replacing the stored value.
                            MMkvUtil.put("keywords", Gson().toJson(list))
                        }
                        historyView.refreshHistory()
                    }
                    // The last performed keyword is saved before the event is posted, so an
                    // observer of "start_search" can also read it from storage.
                    MMkvUtil.put("SEARCH_PERFORM_KEYWORDS", keyword)
                    LiveEventBus.get<String>("start_search").post(keyword)
                }
            }
        }
    }
}
