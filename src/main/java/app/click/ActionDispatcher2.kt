/*
 * Routes adapter item clicks and child clicks to one of several screen-specific handlers, picking
 * the body by the kind value fixed at construction. The untyped target and payload are cast to
 * whatever pair each branch expects, so a caller must pass objects that match its kind or the cast
 * throws. Item clicks either move a single selection in a menu list (kind 6) or open goods detail
 * after login and VIP checks. Child clicks either copy or refund a code (kind 8) or build a media
 * list and start downloading it. Every branch reads and writes state held on the fragment,
 * activity or adapter passed in.
 */
package app.click

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView

import config.ConfigHelper
import com.chad.library.adapter.base.BaseQuickAdapter as AdapterBase
import app.adapter.ClipRulesBinder
import app.goods.adapter.HotGoodsAdapter
import app.goods.detail.GoodsListFragment
import app.home.helper.CodeListFragment
import app.home.helper.HomeCodeAdapter
import app.ui.callback.SourceListPermissionCallback
import app.ui.list.ColorImageAdapter
import app.dialog2.DramaMagicMenuDialog
import app.dialog.ThreeButtonDialog
import app.home.helper.RefundClickListener
import binding.ThreeButtonBinding
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.lifecycle.CommonApplication
import com.cj.common.permission.CJPermissionMgr
import com.xk.doutuan.R
import com.xk.doutuan.goods.entity.HotGoods
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.HomeCodeBean
import com.xk.doutuan.source.activity.SourceListActivity
import com.xk.doutuan.source.model.VideoClipRules
import com.google.android.exoplayer2.Player.Listener as EventListener
import com.google.android.exoplayer2.util.ListenerSet as ListenerGroup
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alibaba.android.arouter.launcher.ARouter as Router
import utils.ViewUtils
import java.text.DecimalFormat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

// kind selects which of the merged listener bodies runs
class ActionDispatcher2(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?
) : ListenerGroup.Event<Any>,
    OnItemClickListener,
    OnItemChildClickListener {
    override fun invoke(listener: Any) {

        when (kind) {
            0 -> {
                listener as EventListener
            }
            1 -> {
                listener as EventListener
            }
            2 -> {
                listener as EventListener
            }
            3 -> {
                listener as EventListener
            }
            else -> {
                listener as EventListener
            }
        }
    }

    override fun onItemClick(adapter: AdapterBase<*, *>, view: View, position: Int) {

        when (kind) {
            6 -> {
                val listAdapter = target as ColorImageAdapter
                val dialog = payload as DramaMagicMenuDialog

                // A negative selectedPosition means nothing was selected before, so only the new
                // row is redrawn. Clicking the row that is already selected skips every update and
                // does not call selectMenu again.
                val lastIndex: Int = listAdapter.selectedPosition
                if (position != lastIndex) {
                    // The field is set before the rows are notified, so the adapter binds the new
                    // row as selected and the old row as unselected. For example, moving from 2 to
                    // 5 redraws rows 5 and 2.
                    listAdapter.selectedPosition = position
                    listAdapter.notifyItemChanged(position)
                    if (lastIndex >= 0) {
                        listAdapter.notifyItemChanged(lastIndex)
                    }
                    dialog.selectMenu(position)
                }
            }
            else -> {
                // Every kind other than 6 lands here, so target must be a GoodsListFragment and
                // payload a HotGoodsAdapter.
                val fragment = target as GoodsListFragment
                val goodsAdapter = payload as HotGoodsAdapter

                // An empty stored token counts as logged out. The login route opens, and neither
                // the VIP check nor the detail route runs.
                val token = MMkvUtil.get("token", "") as String
                var loggedIn = false
                if (token.isEmpty()) {
                    Router.getInstance().build("/app/login").navigation()
                } else {
                    loggedIn = true
                }
                if (loggedIn) {
                    // A logged-in user without VIP gets the signing dialog from the host activity,
                    // which the cast requires to be a HomeActivity. Only VIP users reach goods
                    // detail.
                    if (!ConfigHelper.isVip) {
                        (fragment.requireActivity() as HomeActivity).showSigningDialog()
                    } else {
                        // The detail screen receives the id of the clicked row, read from the
                        // adapter data at the same position.
                        Router.getInstance()
                            .build("/app/goods_detail")
                            .withString("id", (goodsAdapter.data[position] as HotGoods).id)
                            .navigation()
                    }
                }
            }
        }
    }

    override fun onItemChildClick(adapter: AdapterBase<*, *>, view: View, position: Int) {

        // Kind 8 handles the code list. Any other value is treated as the clip-rule list of
        // SourceListActivity.
        when (kind) {
            8 -> {
                val adapter = target as HomeCodeAdapter
                val frag = payload as CodeListFragment

                // One child view serves both actions, and its current text decides which one runs.
                // Text that matches neither label does nothing.
                if (view.id == R.id.bottomText) {
                    if ((view as TextView).getText() == "复制") {
                        // 序列号
                        val homeCodeBean = adapter.data[position] as HomeCodeBean
                        val code = homeCodeBean.code
                        // The row's code is copied as plain text under the label cj_text, and a
                        // toast confirms the copy.
                        val clipboardManager: ClipboardManager =
                            CommonApplication.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardManager.setPrimaryClip(
                            ClipData.newPlainText(
                                "cj_text",
                                code
                            )
                        )
                        ViewUtils.showToast("序列号已复制")
                    } else if (view.getText() == "退款") {
                        val homeCodeBean = adapter.data[position] as HomeCodeBean


                        // A code without goodsAmount has no payment record to refund, so only a
                        // toast is shown and no dialog opens.
                        if (homeCodeBean.goodsAmount == null) {
                            ViewUtils.showToast("退款失败，此序列号无支付流水")
                        } else {
                            // The dialog is created once per fragment and kept in progressDialog.
                            // Later refunds reuse it, and only its amount text and listener
                            // change.
                            if (frag.progressDialog == null) {
                                frag.progressDialog = ThreeButtonDialog(
                                    frag.requireContext()
                                )
                            }
                            frag.progressDialog?.show()
                            val dialog = frag.progressDialog
                            if (dialog != null) {
                                val tvAmount =
                                    homeCodeBean.goodsAmount ?: 0.0
                                val viewBinding =
                                    dialog.binding as ThreeButtonBinding

                                // The pattern ######0.00 keeps at least one integer digit and
                                // exactly two decimals. For example, 12.5 becomes ¥ 12.50 and 0.5
                                // becomes ¥ 0.50.
                                viewBinding.tvAmount.setText("¥ ${DecimalFormat("######0.00").format(tvAmount)}")
                                val text =
                                    viewBinding.tvAmount.getText().toString()
                                val spannableString = SpannableString(text)
                                // The span starts at index 1, right after the currency sign, so
                                // the space and the digits render at 1.5 times the size while the
                                // sign stays normal. For ¥ 12.50 the span covers indices 1 through
                                // 6.
                                spannableString.setSpan(
                                    RelativeSizeSpan(1.5f), 1, viewBinding.tvAmount.getText().length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                viewBinding.tvAmount.setText(spannableString)
                            }
                            // The listener is replaced on every refund click, so the shared dialog
                            // acts on the code clicked most recently.
                            frag.progressDialog?.listener =
                                RefundClickListener(frag, homeCodeBean)
                        }


                    }
                }
            }
            else -> {
                val activity = target as SourceListActivity
                val rulesAdapter = payload as ClipRulesBinder

                // Only clicks on the view with this fixed id start the build. Clicks on other
                // child views are ignored.
                if (view.id == 2131361949) {
                    // The clicked rule is stored on the activity and urlInfos is cleared before
                    // any check runs. Even an aborted attempt therefore leaves the activity
                    // holding this rule, with an emptied or partial list.
                    activity.clipRules = rulesAdapter.data[position] as VideoClipRules
                    val urlInfos = activity.urlInfos
                    urlInfos.clear()
                    val rules = activity.clipRules
                    if (rules != null) {
                        // The voice entry goes in first, with type 3. It must be created for
                        // anything else to be added.
                        val info = SourceListActivity.createUrlInfo(rules.voiceAddress, 3)
                        if (info != null) {
                            urlInfos.add(info)
                        }
                    }
                    // An empty list here means the voice entry could not be created, so the build
                    // stops before the cover and the segments are looked at.
                    if (urlInfos.size < 1) {
                        Log.e("V_Edit_Error", "音轨无效，不再继续操作")
                        ViewUtils.showToast("剪辑中设置的分段无素材文件")
                    } else {
                        val coverRules = activity.clipRules
                        if (coverRules != null) {
                            val cover = coverRules.cover
                            if (cover != null) {
                                // The cover is optional. A null cover or a null info simply leaves
                                // it out of the list.
                                val info = SourceListActivity.createUrlInfo(cover.fileAddress, cover.type)
                                if (info != null) {
                                    urlInfos.add(info)
                                }
                            }
                        }
                        val detailRules = activity.clipRules
                        if (detailRules != null) {
                            val editDetaillist = detailRules.editDetaillist
                            if (editDetaillist != null) {
                                // Each detail entry with a non-empty segmentList adds at most one
                                // entry. Because the segment is picked at random, repeated clicks
                                // on the same rule can produce different lists.
                                for (detail in editDetaillist) {
                                    val segmentList = detail.segmentList
                                    if (segmentList != null && segmentList.size > 0) {
                                        // one random segment of each detail entry
                                        val segment = segmentList[(0 until segmentList.size).random()]
                                        val info = SourceListActivity.createUrlInfo(
                                            segment.fileAddress,
                                            segment.type
                                        )
                                        if (info != null) {
                                            urlInfos.add(info)
                                        }
                                    }
                                }
                            }
                        }
                        // At least two entries are needed: the voice plus one cover or segment.
                        // For example, a valid voice, no cover and two details with usable
                        // segments give 3 entries and the build continues. A voice alone gives 1
                        // entry and the build stops.
                        if (urlInfos.size < 2) {
                            Log.e("V_Edit_Error", "无有效资源，不再继续操作")
                            ViewUtils.showToast("剪辑中设置的分段无素材文件")
                        } else {
                            // Downloading starts at once only when both storage permissions are
                            // already held. Otherwise the result of the permission request goes to
                            // a SourceListPermissionCallback built around this activity.
                            if (CJPermissionMgr.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                                && CJPermissionMgr.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
                            ) {
                                activity.startDownloadAll()
                            } else {
                                CJPermissionMgr.requstPermissions(
                                    activity,
                                    arrayOf(
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE"
                                    ),
                                    SourceListPermissionCallback(activity)
                                )
                            }
                        }
                    }
                }
            }
        }

    }
}
