/*
 * Serves as the single listener for several refresh layouts and list adapters, with the integer
 * type selecting which screen target is and what each callback does to it. For item clicks, types
 * 8 and 9 move a filter selection and reload page one, type 10 opens goods detail, and any other
 * type opens an image preview. Load-more and refresh follow the same kind of type switch. Child
 * clicks ignore type and copy a fan's phone number. Every branch casts target, so a mismatched
 * target throws.
 */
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
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xk.doutuan.circle.CircleSourceActivityV2
import codemanager.ExamineCodeFragment
import codemanager.InventCodeFragment
import com.xk.doutuan.codemanager.SelectInfo
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.xk.doutuan.mine.fans.FansInfo
import com.xk.doutuan.mine.withdrawal.act.BillingDetailsActivity
import com.xk.doutuan.shopOrder.ShopListOrderSearchActivity
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import binding.PuzzlePreviewBinding
import utils.ViewUtils
import mine.withdrawal.fragment.WithdrawRecordFragment

class ViewActionDispatcher(@JvmField val type: Int, @JvmField val target: Any?) :
    OnLoadMoreListener, OnItemClickListener, OnRefreshListener, OnItemChildClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            // The old row is cleared before the new one is set, so tapping the item that is
            // already selected leaves it selected.
            8 -> {
                // 切换选中项, 并按新的选项重新加载第一页
                val t = target as ExamineCodeFragment
                (adapter.data[t.selectedPosition] as SelectInfo).selected = false
                (adapter.data[position] as SelectInfo).selected = true
                val binding = t.binding
                // When binding is null the label is skipped, but the filter still changes and the
                // data still reloads.
                val selectedText: TextView? = binding?.filterText
                if (selectedText != null) {
                    selectedText.text = (adapter.data[position] as SelectInfo).name
                }
                // Both rows are redrawn before selectedPosition is overwritten, because the old
                // index is needed to refresh the row that lost its mark.
                adapter.notifyItemChanged(t.selectedPosition)
                adapter.notifyItemChanged(position)
                t.selectedPosition = position
                t.codeType = (adapter.data[position] as SelectInfo).id
                t.pageNo = 1
                t.loadData()
                // The popup closes only after the reload has been started.
                t.filterPopup.dissmiss()
            }

            // Follows the same steps as type 8 but on InventCodeFragment, writing titleText,
            // statusFilter and page, and closing popupWindow.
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
                adapter.notifyItemChanged(t.selectedPosition)
                adapter.notifyItemChanged(position)
                t.selectedPosition = position
                t.statusFilter = (adapter.data[position] as SelectInfo).id
                t.page = 1
                t.loadData()
                t.popupWindow.dissmiss()
            }

            10 -> {
                val t = target as GoodsListAdapter
                ARouter.getInstance()
                // The id comes from the target adapter's own data at position, not from the
                // adapter passed in, and is sent under the key id to the goods detail route.
                ARouter.getInstance().build("/app/goods_detail").withString("id", (t.data[position] as GoodsDetailInfo).id)
                    .navigation()
            }

            else -> {
                // Any type other than 8, 9 or 10 is taken as a tap on a picture in
                // PuzzlePreviewActivity and opens the full preview at that picture.
                val t = target as PuzzlePreviewActivity
                (t.binding as PuzzlePreviewBinding).previewLayout.visibility = View.VISIBLE
                val list = ArrayList<EmptyBannerTitle>()
                val pictures = t.bitmaps
                val size = pictures.size
                // Adds one empty title per bitmap, so the banner has exactly as many pages as
                // there are pictures. With no bitmaps, the banner gets an empty list.
                for (i in 0 until size) {
                    list.add(EmptyBannerTitle())
                }
                (t.binding as PuzzlePreviewBinding).banner.setBannerData(list)
                // 页码文字 "当前/总数", 当前页加粗
                val s = "${position + 1}/${pictures.size}"
                val string = SpannableString(s)
                // The span runs from 0 to the length of the part before the slash. Position 2 with
                // 5 pictures gives 3/5 and covers one character, while position 9 with 12 gives
                // 10/12 and covers two.
                string.setSpan(StyleSpan(1), 0, s.split("/")[0].length, 18)
                (t.binding as PuzzlePreviewBinding).pageIndicator.text = string
                (t.binding as PuzzlePreviewBinding).banner.setBannerCurrentItem(position)
                (t.binding as PuzzlePreviewBinding).banner.loadImage(PuzzleBannerAdapter(t))
                (t.binding as PuzzlePreviewBinding).banner.setOnPageChangeListener(PreviewPageChangeListener(t))
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Type 7 names its target. Any other type expects a ShopListOrderSearchActivity.
        when (type) {
            7 -> {
                val t = target as CircleSourceActivityV2
                t.loadList(false)
            }

            else -> {
                val t = target as ShopListOrderSearchActivity
                t.loadOrders(false, true)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val t = target as FansItemProvider
        // 复制粉丝手机号
        if (view.id == 2131362973) {
            // Any exception in this block, such as a bad position or cast, is caught and dropped,
            // so no toast appears.
            try {
                var fullPhoneNumber = (t.data[position] as FansInfo).fullPhoneNumber
                // An empty fullPhoneNumber falls back to phone, and the user sees the no-content
                // toast only if both are empty.
                if (TextUtils.isEmpty(fullPhoneNumber)) {
                    fullPhoneNumber = (t.data[position] as FansInfo).phone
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

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Each branch resets its page counter to 1 before loading, so a pull-to-refresh always
        // reloads from the first page. Types other than 11 and 13 go to AuthManageFragment.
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
