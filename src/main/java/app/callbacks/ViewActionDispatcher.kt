package app.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.banner.EmptyBannerTitle
import app.hotvideo.GoodsListAdapter
import app.ui.adapter.FansItemProvider
import app.ui.callback.PreviewPageChangeListener
import app.ui.callback.PuzzleBannerAdapter
import authpage.AuthManageFragment
import com.cj.common.lifecycle.CommonApplication
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.circle.CircleSourceActivityV2
import codemanager.ExamineCodeFragment
import codemanager.InventCodeFragment
import com.xk.doutuan.codemanager.SelectInfo
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.xk.doutuan.mine.fans.FansInfo
import com.xk.doutuan.mine.withdrawal.act.BillingDetailsActivity
import com.xk.doutuan.shopOrder.ShopListOrderSearchActivity
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import databinding.ActivityPuzzlePreviewBinding
import paging.PagingListFragment
import utils.ViewUtils
import mine.withdrawal.fragment.WithdrawRecordFragment

/**
 * One class serves many callback interfaces. `type` picks the branch and `target` is cast to what
 * that branch expects, so a mismatched pair fails with ClassCastException only when the callback
 * fires.
 */
class ViewActionDispatcher(@JvmField val type: Int, @JvmField val target: Any?) :
    a8.q_2.a_2<Any?>, a8.g_2<Any?>, d7.d0_2.a_2, g6.h_2.a_2, pa.e_2, d5.b_2, pa.f_2, d5.a_2 {

    /**
     * The target must be an Exception here. It is passed as-is to the listener given as the
     * argument.
     */
    override fun accept(o: Any?) {
        val error = target as Exception
        (o as com.google.android.exoplayer2.drm.e_2.a_2).e(error)
    }

    override operator fun invoke(p: Any?) {
        // Types 0, 1 and 2 each call a different listener method. Every other type falls to the
        // last branch and needs a d6.n_2 target.
        when (type) {
            0 -> {
                val value = target as d6.o1_2
                (p as d6.q1_2.c_2).H(value.e)
            }

            1 -> {
                val value = target as d6.d1_2
                (p as d6.q1_2.c_2).Q(value)
            }

            2 -> {
                val value = target as x7.n_2
                (p as d6.q1_2.c_2).j0(value)
            }

            else -> {
                val value = target as d6.n_2
                (p as d6.q1_2.c_2).a0(value)
            }
        }
    }

    override fun b(adapter: b5.e_2<*, *>, view: View, position: Int) {
        when (type) {
            8 -> {
                // 切换选中项, 并按新的选项重新加载第一页
                val t = target as ExamineCodeFragment
                (adapter.data[t.selectedPosition] as SelectInfo).selected = false
                (adapter.data[position] as SelectInfo).selected = true
                // The binding is null once the view is gone. Then only the label update is
                // skipped, and the selection change and reload still run.
                val binding = t.binding
                val selectedText: TextView? = binding?.filterText
                if (selectedText != null) {
                    selectedText.text = (adapter.data[position] as SelectInfo).name
                }
                // Both rows are redrawn so the old one loses its selected state. This must use
                // selectedPosition before it is overwritten two lines below.
                adapter.notifyItemChanged(t.selectedPosition)
                adapter.notifyItemChanged(position)
                t.selectedPosition = position
                t.codeType = (adapter.data[position] as SelectInfo).id
                // The page must be reset before loadData, or the reload would continue from the
                // old page.
                t.pageNo = 1
                t.loadData()
                t.filterPopup.dissmiss()
            }

            9 -> {
                // 切换选中项, 并按新的选项重新加载第一页
                val t = target as InventCodeFragment
                (adapter.data[t.selectedPosition] as SelectInfo).selected = false
                (adapter.data[position] as SelectInfo).selected = true
                val binding = t.binding
                val selectedText: TextView? = binding?.titleText
                if (selectedText != null) {
                    selectedText.text = (adapter.data[position] as SelectInfo).name
                }
                // Both rows are redrawn while selectedPosition still holds the old row.
                // Overwriting it first would leave the old row shown as selected.
                adapter.notifyItemChanged(t.selectedPosition)
                adapter.notifyItemChanged(position)
                t.selectedPosition = position
                t.statusFilter = (adapter.data[position] as SelectInfo).id
                // The page must be reset before loadData, or the reload would continue from the
                // old page.
                t.page = 1
                t.loadData()
                t.popupWindow.dissmiss()
            }

            10 -> {
                val t = target as GoodsListAdapter
                e2.a_2.b()
                e2.a_2.a("/app/goods_detail").withString("id", (t.d[position] as GoodsDetailInfo).id)
                    .navigation()
            }

            else -> {
                val t = target as PuzzlePreviewActivity
                (t.getBinding() as ActivityPuzzlePreviewBinding).previewLayout.visibility = View.VISIBLE
                // One empty placeholder is added per picture, so the banner gets as many pages as
                // pictureList. An empty list gives an empty banner.
                val list = ArrayList<EmptyBannerTitle>()
                val pictures = t.pictureList
                val size = pictures.size
                for (i in 0 until size) {
                    list.add(EmptyBannerTitle())
                }
                (t.getBinding() as ActivityPuzzlePreviewBinding).banner.setBannerData(list)
                // 页码文字 "当前/总数", 当前页加粗
                val s = "${position + 1}/${pictures.size}"
                val string = SpannableString(s)
                // Style 1 is bold and flag 18 is SPAN_INCLUSIVE_INCLUSIVE. The span covers only
                // the digits before "/", for example "12" in "12/20".
                string.setSpan(StyleSpan(1), 0, s.split("/")[0].length, 18)
                (t.getBinding() as ActivityPuzzlePreviewBinding).pageIndicator.text = string
                (t.getBinding() as ActivityPuzzlePreviewBinding).banner.setBannerCurrentItem(position)
                (t.getBinding() as ActivityPuzzlePreviewBinding).banner.B = PuzzleBannerAdapter(t)
                (t.getBinding() as ActivityPuzzlePreviewBinding).banner.setOnPageChangeListener(PreviewPageChangeListener(t))
            }
        }
    }

    override fun f(refreshLayout: na.e_2) {
        // Types 7 and 15 name their targets. Any other type expects a ShopListOrderSearchActivity.
        when (type) {
            7 -> {
                val t = target as CircleSourceActivityV2
                t.loadList(false)
            }

            15 -> {
                val t = target as PagingListFragment
                t.loadList(false, true)
            }

            else -> {
                val t = target as ShopListOrderSearchActivity
                t.loadOrders(false, true)
            }
        }
    }

    override fun e(adapter: b5.e_2<*, *>, view: View, position: Int) {
        val t = target as FansItemProvider
        // 复制粉丝手机号
        if (view.id == 2131362973) {
            try {
                var fullPhoneNumber = (t.d[position] as FansInfo).fullPhoneNumber
                // fullPhoneNumber is preferred and falls back to phone when null or empty. If both
                // are empty, a toast is shown and the clipboard is left alone.
                if (TextUtils.isEmpty(fullPhoneNumber)) {
                    fullPhoneNumber = (t.d[position] as FansInfo).phone
                }
                if (TextUtils.isEmpty(fullPhoneNumber)) {
                    ViewUtils.showToast("无内容")
                } else {
                    val clipboard = CommonApplication.context
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("cj_text", fullPhoneNumber))
                    ViewUtils.showToast("复制成功")
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun g(refreshLayout: SmartRefreshLayout) {
        // Each refresh sets the page counter back to the first page before reloading.
        when (type) {
            11 -> {
                val t = target as WithdrawRecordFragment
                t.page = 1
                t.loadData()
            }

            13 -> {
                val t = target as BillingDetailsActivity
                t.pageIndex = 1
                t.loadPage()
            }

            else -> {
                val t = target as AuthManageFragment
                t.pageNum = 1
                t.loadAuthList()
            }
        }

    }

}
