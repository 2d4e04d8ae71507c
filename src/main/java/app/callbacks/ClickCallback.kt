/*
 * Routes list clicks, pull-to-refresh and load-more gestures, and player event dispatch through
 * one class to whichever screen or player is held in owner. Each callback casts owner to the
 * single type it expects, so an instance must only be registered where its owner matches that
 * type; a mismatch throws ClassCastException. The type value is read only by onItemClick and
 * onRefresh, where it picks the branch. The callbacks work by changing paging or selection fields
 * on the owner and then calling its load or show methods.
 */
package app.callbacks

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter as AdapterBase
import codemanager.ExamineCodeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.R
import com.xk.doutuan.codemanager.ExamineCodeInfo
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.entity.IntegralPackageInfo
import com.xk.doutuan.goods.PayActivity
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.mine.fans.FansListActivity
import com.xk.doutuan.mine.fans.FansSearchListActivity
import com.xk.doutuan.mine.msg.MessageListActivity
import com.xk.doutuan.source.activity.SourceListActivity
import com.xk.doutuan.source.model.UrlInfo
import app.goods.detail.ActivityIdObserver
import app.goods.detail.DetailErrorHandler
import app.goods.detail.ImageSaveLambda
import com.chad.library.adapter.base.listener.OnItemChildClickListener as ItemChildClickHandler
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickHandler
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener as PlaybackObserver
import com.google.android.exoplayer2.util.FlagSet as EventFlags
import com.google.android.exoplayer2.util.ListenerSet as ListenerGroup
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshableLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as PullLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as PullRefreshListener

/**
 * Only onItemClick and onRefresh read type; owner is cast separately in every callback.
 */
class ClickCallback(val type: Int, val owner: Any) :
    ListenerGroup.IterationFinishedEvent<Any>, ListenerGroup.Event<Any>,
    ItemClickHandler, ItemChildClickHandler,
    SwipeRefreshLayout.OnRefreshListener,
    PullRefreshListener,
    PullLoadMoreListener {

    /**
     * Asks the fans list screen for its next page; the method itself tracks which page that is.
     */
    override fun onLoadMore(refreshLayout: RefreshableLayout) {
        val activity = owner as FansListActivity
        activity.getSignInfoList()
    }

    /**
     * Moves the single selection in the pay screen's package list. tabIndex holds the previously
     * selected position. Clearing the old flag before setting the new one means that tapping the
     * row that is already selected leaves it selected.
     */
    override fun onItemChildClick(adapter: AdapterBase<*, *>, view: View, i: Int) {
        val activity = owner as PayActivity
        (activity.commentAdapter.data[activity.tabIndex] as IntegralPackageInfo).isSelect = false
        (activity.commentAdapter.data[i] as IntegralPackageInfo).isSelect = true
        // Only the old row and the new row are rebound, not the whole list.
        adapter.notifyItemChanged(activity.tabIndex)
        adapter.notifyItemChanged(i)
        // tabIndex is updated only after the lines above have used its old value.
        activity.tabIndex = i
        activity.showPackageInfo(activity.commentAdapter.data[i] as IntegralPackageInfo)
    }

    /**
     * Wraps the raw flag set in Player.Events and hands it, together with the owning player, to
     * one listener's onEvents.
     */
    override fun invoke(listener: Any, flags: EventFlags) {
        val player = owner as Player
        val callback = listener as Player.Listener
        callback.onEvents(player, Player.Events(flags))
    }

    /**
     * With type 2, the examine-code fragment's approve or block buttons open a dialog for the
     * clicked row. With any other type, only the download icon on the goods detail screen does
     * anything.
     */
    override fun onItemClick(adapter: AdapterBase<*, *>, view: View, i: Int) {
        when (type) {
            2 -> {
                val fragment = owner as ExamineCodeFragment
                when (view.id) {
                    // Fills the shared approve dialog with the inviter's name and masked phone
                    // number.
                    R.id.item_invent_code_get_use_agree, R.id.item_invent_code_used_agree_text -> {
                        val d = fragment.approveDialog
                        d.show()
                        val name = (adapter.data[i] as ExamineCodeInfo).inviterName
                        var mobile = (adapter.data[i] as ExamineCodeInfo).inviterPhone
                        with(d.binding as binding.ConfirmDialogBinding) {
                            tvTitle.text = name
                            // mask the middle digits of an 11-digit phone number
                            val phone = mobile
                            // Only a phone number of exactly 11 characters is masked: the first 3
                            // and last 4 are kept, so 12345678901 becomes 123****8901. A null
                            // number or one of any other length is shown as it is.
                            if (phone != null && phone.length == 11) {
                                val s1 = phone.substring(0, 3)
                                val s2 = phone.substring(7, 11)
                                mobile = "$s1****$s2"
                            }
                            titleView.text = mobile
                        }
                        // The listener is replaced on every click, which ties the dialog's action
                        // to position i of this adapter.
                        d.listener =
                            ExamineCodeFragment.ApproveListener(fragment, adapter, i)
                    }

                    // Follows the approve flow, but uses the remark dialog and a RejectListener.
                    R.id.item_invent_code_no_use_block_up, R.id.item_invent_code_used_block_up -> {
                        val d = fragment.remarkDialog
                        d.show()
                        val name = (adapter.data[i] as ExamineCodeInfo).inviterName
                        var mobile = (adapter.data[i] as ExamineCodeInfo).inviterPhone
                        with(d.binding) {
                            tvTitle.text = name
                            val phone = mobile
                            if (phone != null && phone.length == 11) {
                                val s1 = phone.substring(0, 3)
                                val s2 = phone.substring(7, 11)
                                mobile = "$s1****$s2"
                            }
                            titleView.text = mobile
                            // The remark dialog is a reused fragment field, so its input is
                            // cleared to avoid showing text left from an earlier row.
                            inputEdit.setText("")
                        }
                        d.listener =
                            ExamineCodeFragment.RejectListener(fragment, adapter, i)
                    }
                }
            }

            else -> {
                val activity = owner as GoodsDetailActivity
                if (view.id == R.id.iv_download) {
                    val info = adapter.data[i] as UrlInfo
                    // The loading state is shown before the request starts. A null id or manageId
                    // is sent as an empty string.
                    activity.payDialog.showLoading()
                    //获取图片
                    val data = activity.payDialog.downloadSimple(
                        info.id ?: "", info.manageId ?: "", 0,
                        DetailErrorHandler(activity)
                    )
                    // The result is observed with the activity as lifecycle owner, and the image
                    // is saved through ImageSaveLambda for this UrlInfo.
                    data.observe(
                        activity,
                        ActivityIdObserver(
                            0,
                            ImageSaveLambda(activity, info)
                        )
                    )
                }
            }
        }
    }

    /**
     * Handles a pull-down refresh: type 7 re-searches fans, type 8 reloads messages, and any other
     * type reloads the source list.
     */
    override fun onRefresh(layout: RefreshableLayout) {
        when (type) {
            7 -> {
                val fragment = owner as FansSearchListActivity
                // The page counter is reset before loading so that the reload starts from the
                // first page.
                fragment.page = 1
                fragment.searchFans()
            }
            8 -> {
                val fragment = owner as MessageListActivity
                fragment.pageIndex = 1
                fragment.getSignInfoList()
            }
            else -> {
                val provider = owner as SourceListActivity
                provider.page = 1
                provider.loadList()
            }
        }
    }

    /**
     * Handles a refresh of the home screen: it resets the tab and reloads the banners and source
     * entry. Messages are fetched only when the user is logged in. When count is 0 the categories
     * are loaded instead of the feed; otherwise the feed restarts at index 1.
     */
    override fun onRefresh() {
        val activity = owner as HomeActivity
        activity.tabPosition = 0
        activity.loadBanners()
        activity.loadSourceEntry()
        if (activity.isLoggedIn) {
            activity.loadMessage()
        }
        if (activity.count == 0) {
            activity.loadCategories()
        } else {
            activity.feedIndex = 1
            activity.loadFeed()
        }
    }

    override fun invoke(o: Any) {
        o as PlaybackObserver
    }
}
