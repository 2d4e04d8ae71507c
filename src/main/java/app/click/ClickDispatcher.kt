/*
 * Dispatches list clicks for several screens, using kind to pick a body and casting the untyped
 * target and payload to the pair that body expects. Item clicks ignore kind: they always move the
 * selection in a font list and report the chosen font to a text sticker dialog. Child clicks
 * either handle the add button on a goods list (kind 4) or route signing-row buttons to screens
 * chosen by status. The add button opens an account dialog or copies a merchant link, depending on
 * stored config. State such as the last goods id, the open dialog and the last click time lives on
 * the fragment or activity passed in.
 */
package app.click

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter as AdapterBase
import app.adapter.FontStyleBinder
import app.dialog.AuthAccountDialog
import app.dialog.ContextMenuDismissListener
import app.ui.appbar.AddAccountListener
import app.ui.appbar.HotGoodsAdapter
import app.ui.appbar.PushFragment
import app.ui.signing.SignInfoItemProvider
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.lifecycle.CommonApplication
import com.tencent.mmkv.MMKV
import com.xk.doutuan.R
import com.xk.doutuan.goods.entity.HotGoods
import com.xk.doutuan.main.CommonConfig
import com.xk.doutuan.signingManage.act.SigningManageActivity
import com.xk.doutuan.signingManage.model.SignInfo
import com.xk.doutuan.source.model.FontStyle
import com.google.android.exoplayer2.Player.Listener as EventListener
import com.google.android.exoplayer2.util.ListenerSet as ListenerGroup
import input.TextStickerDialog
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.exoplayer2.video.VideoSize as FrameSize
import com.alibaba.android.arouter.launcher.ARouter as Router
import utils.ViewUtils

// kind selects which of the merged listener bodies runs
class ClickDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?
) : ListenerGroup.Event<Any>,
    OnItemClickListener, OnItemChildClickListener {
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
            else -> {
                val frameSize = payload as FrameSize
                listener as EventListener
                frameSize.width
            }
        }
    }

    override fun onItemClick(adapter: AdapterBase<*, *>, view: View, position: Int) {

        val fontStyleBinder: FontStyleBinder = target as FontStyleBinder

        val textStickerDialog: TextStickerDialog = payload as TextStickerDialog

        // The old row is notified before selectedPosition changes, so it redraws as unselected;
        // then the new row is set and redrawn. For example, moving from 1 to 4 redraws rows 1 and
        // 4.
        fontStyleBinder.notifyItemChanged(fontStyleBinder.selectedPosition)
        fontStyleBinder.selectedPosition = position
        fontStyleBinder.notifyItemChanged(position)
        // The font type of the clicked item is passed to the dialog's listener. A click on the row
        // that is already selected reports its font again.
        val fontStyle = fontStyleBinder.getItem(position) as FontStyle
        textStickerDialog.listener.onFontChanged(fontStyle.fontType)

    }

    override fun onItemChildClick(adapter: AdapterBase<*, *>, view: View, position: Int) {

        when (kind) {
            4 -> {

                val frag = target as PushFragment
                val adapter = payload as HotGoodsAdapter
                if (view.id == R.id.btn_add_marketing_tool) {
                    val commonConfig: CommonConfig
                    // A stored CommonConfig is used only when its key exists. Otherwise a
                    // default-constructed one decides the branch.
                    if (MMKV.defaultMMKV()?.containsKey("common_config") == true) {
                        commonConfig = MMkvUtil.decodeParcelable("common_config", CommonConfig::class.java)
                    } else {
                        commonConfig = CommonConfig()
                    }

                    // An addShowcaseShow value of 1 selects the account dialog. Any other value
                    // copies a link instead.
                    if (commonConfig.addShowcaseShow == 1) {
                        val id = (adapter.data[position] as HotGoods).id
                        // keyword holds the id of the goods whose dialog was built last, with null
                        // compared as empty. Clicking that same goods again does nothing.
                        if ((frag.keyword ?: "") != id) {
                            // Any previous dialog is dismissed before it is replaced, so only one
                            // stays open. The new dialog is refreshed and gets its dismiss and add
                            // listeners before keyword records its id.
                            frag.dialog?.dismiss()
                            frag.dialog =
                                AuthAccountDialog(
                                    frag.requireContext(),
                                    id
                                )
                            frag.dialog?.refresh()
                            frag.dialog?.setOnDismissListener(ContextMenuDismissListener(frag, 1))
                            frag.dialog?.listener = AddAccountListener(frag)

                            frag.keyword = (adapter.data[position] as HotGoods).id
                        }
                    } else {
                        var merchantsUrl = (adapter.data[position] as HotGoods).merchantsUrl
                        // When merchantsUrl is null or empty, the productId is copied in its
                        // place.
                        if (merchantsUrl.isNullOrEmpty()) {
                            merchantsUrl = (adapter.data[position] as HotGoods).productId
                        } else {
                            merchantsUrl = (adapter.data[position] as HotGoods).merchantsUrl
                        }


                        val clipboardManager: ClipboardManager =
                            CommonApplication.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardManager.setPrimaryClip(
                            ClipData.newPlainText(
                                "cj_text",
                                merchantsUrl
                            )
                        )
                        ViewUtils.showToast("已复制")
                    }
                }

            }
            else -> {

                val signingManageAct = target as SigningManageActivity
                val signInfoItemProvider = payload as SignInfoItemProvider
                // ignore clicks that follow the previous one within 200 ms
                if (Math.abs(System.currentTimeMillis() - signingManageAct.lastUpdateTime) >= 200L) {
                    // The time is recorded before the view id is checked. Any child click, even on
                    // a view that is not handled, therefore restarts the 200 ms window. Math.abs
                    // makes a clock that moved backward count by the size of the gap.
                    signingManageAct.lastUpdateTime = System.currentTimeMillis()
                    // btn_signing starts authorization without using the row. btn_bind acts on the
                    // SignInfo at the clicked position.
                    if (view.id == R.id.btn_signing) {
                        signingManageAct.requestAuthorization()
                    } else if (view.id == R.id.btn_bind) {
                        val signInfo = signInfoItemProvider.data[position] as SignInfo
                        // status picks the screen for the signing step, and each screen receives
                        // the whole SignInfo. A status of -1 does nothing, 30 and 40 share one
                        // screen, and any unknown value shows the raw status in a toast.
                        when (signInfo.status) {
                            -1 -> {

                            }
                            10 -> {
                                Router.getInstance()
                                    .build("/app/SigningManageBinding")
                                    .withSerializable("SignInfo", signInfo)
                                    .navigation()
                            }
                            20 -> {
                                Router.getInstance()
                                    .build("/app/SigningManageOpenCollectionAccount")
                                    .withSerializable("SignInfo", signInfo)
                                    .navigation()
                            }
                            30, 40 -> {
                                Router.getInstance()
                                    .build("/app/SigningManageSettlementBinding")
                                    .withSerializable("SignInfo", signInfo)
                                    .navigation()
                            }
                            99 -> {
                                Router.getInstance().build("/app/SigningManageSuccess")
                                    .withSerializable("SignInfo", signInfo)
                                    .navigation()
                            }
                            else -> ViewUtils.showToast("status = ${signInfo.status}")
                        }
                    }
                }

            }
        }

    }

}
