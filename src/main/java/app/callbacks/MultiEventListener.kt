/*
 * Dispatches refresh, load-more, item-click, child-click and ExoPlayer listener callbacks to a set
 * of screens, adapters and a player, and the integer kind decides which one. There are two refresh
 * entry points: the no-argument onRefresh serves SwipeRefreshLayout and the one taking a layout
 * serves the SmartRefreshLayout API. Each has its own kind table, so a kind such as 7 matters only
 * to the first one. Targets that keep a page counter have it reset to 1 ahead of their reload
 * call. The only state is the two constructor values, so one instance serves one pairing of kind
 * and target.
 */
package app.callbacks

import authpage.AuthManageFragment
import authpage.UidManageFragment
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cj.common.lifecycle.CommonApplication
import com.google.android.exoplayer2.Player
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.R
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.entity.HotGoods
import com.xk.doutuan.mine.fans.FansInfo
import com.xk.doutuan.mine.fans.FansListActivity
import com.xk.doutuan.mine.integral.act.IntegralActivity
import com.xk.doutuan.mine.withdrawal.act.BillingDetailsActivity
import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.model.UrlInfo
import app.ui.adapter.FansItemProvider
import app.goods.adapter.HotGoodsAdapter
import codemanager.InventCodeFragment
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.exoplayer2.util.ListenerSet
import java.util.ArrayList
import com.google.android.exoplayer2.Player.Listener as Presenter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.ui.appbar.PushFragment
import com.chad.library.adapter.base.BaseQuickAdapter as AdapterBase
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.alibaba.android.arouter.launcher.ARouter as Router
import utils.ViewUtils

/**
 * Each callback chooses a branch by kind and casts target to that branch's type, so a wrong
 * pairing throws ClassCastException. ExoPlayer's own codec, frame-rate and sample callbacks that the
 * shrinker had merged in here are left to the library.
 */
class MultiEventListener(val kind: Int, val target: Any): OnItemClickListener, OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnRefreshListener, ListenerSet.Event<Any> {

    /**
     * Kind 7 resets InventCodeFragment to page 1 and then calls loadData. Any other kind rebuilds
     * the view pager of IntegralActivity.
     */
    override fun onRefresh() {
        when(kind) {
            7->{val thiz=target as InventCodeFragment
                thiz.page = 1

                thiz.loadData()

            }else->{
                val thiz=target as IntegralActivity

                thiz.setupViewPager()

            }
        }
    }

    override fun onItemClick(adapter: AdapterBase<*, *>, view: View, position: Int) {
        when(kind) {
            8->{val thiz=target as GoodsDetailActivity
                // Kind 8 opens the media viewer over progressHelper's data at the tapped position,
                // with the same extras as the other media launch: media, index and example set to
                // true.
                val intent = Intent(thiz, MediaActivity::class.java)
                val b = Bundle()

                var arrayList : ArrayList<UrlInfo> = thiz.progressHelper.data as ArrayList<UrlInfo>
                b.putSerializable("media", arrayList)
                b.putInt("index", position)
                b.putBoolean("example", true)
                intent.putExtras(b)
                thiz.startActivity(intent)

            }else->{
                // Other kinds cast the tapped item to HotGoods and navigate to the goods detail
                // route, passing its id.
                val thiz=target as HotGoodsAdapter
                Router.getInstance().build("/app/goods_detail").withString("id", (thiz.data[position] as HotGoods).id).navigation()

            }
        }
    }

    override fun onItemChildClick(adapter: AdapterBase<*, *>, view: View, position: Int) {
        when(kind) {
            14->{val thiz=target as FansItemProvider
                if (view.id==R.id.tv_copy) {
                    // Any exception from the casts, the lookup or the clipboard is caught and
                    // dropped, and then the tap ends with no toast.
                    try {
                        // The copied text is fullPhoneNumber, or phone when fullPhoneNumber is
                        // null or empty. If both are empty, a toast is shown instead of copying,
                        // so a fan with only phone set still gets a copy.
                        var text= (thiz.data[position] as FansInfo).fullPhoneNumber
                        if (TextUtils.isEmpty(text)) {
                            text = (thiz.data[position] as FansInfo).phone
                        }
                        if (TextUtils.isEmpty(text)) {
                            ViewUtils.showToast("无内容")
                        } else {
                            val cm = CommonApplication.getContext().getSystemService(
                                Context.CLIPBOARD_SERVICE
                            ) as ClipboardManager
                            val clipData = ClipData.newPlainText("cj_text", text)
                            cm.primaryClip = clipData
                            ViewUtils.showToast("复制成功")
                        }
                    } catch (e: Exception) {
                    }

                }

            }else->{val thiz=target as SourceDetailActivity
                if (view.id==R.id.tv_select_all) {
                    val adapter1 = thiz.moduleAdapter
                    adapter1?.let {

                        // This toggles the row. A row already marked selectAll is cleared, its
                        // materials are removed from the adapter's selectedUrls, and the listener
                        // receives the reduced list. An unmarked row is marked and
                        // selectAll(position, true) is called, and this branch makes no listener
                        // call.
                        if (it.data[position].selectAll) {
                            it.data[position].selectAll = false
                            it.selectAll(position, false)

                            val selectedAllList = adapter1.selectedUrls
                            selectedAllList.removeAll(adapter1.data[position].materialList)
                            adapter1.listener?.onSelected(selectedAllList)

                        } else {
                            it.data[position].selectAll = true
                            it.selectAll(position, true)
                        }

                        // Only the tapped row is redrawn, so its view matches the flag that was
                        // just flipped.
                        it.notifyItemChanged(position)
                    }

                }

            }
        }
    }

    override fun onLoadMore(layout: RefreshLayout) {
        when(kind) {
            // Kind 11 calls loadAuthList on AuthManageFragment. Every other kind calls loadPage on
            // BillingDetailsActivity.
            11->{val thiz=target as AuthManageFragment
                thiz.loadAuthList()

            }else->{
                val thiz=target as BillingDetailsActivity
                thiz.loadPage()

            }
        }
    }

    override fun onRefresh(layout: RefreshLayout) {
        when(kind) {
            // Kind 10 and the else arm reset their page counter to 1 before reloading. Kind 12
            // calls requestUidList without touching any counter.
            10->{val thiz=target as PushFragment
                thiz.pageIndex = 1

                thiz.loadData()

            }
            12->{val thiz=target as UidManageFragment
                thiz.requestUidList()

            }else->{
                val thiz=target as FansListActivity
                thiz.page = 1

                thiz.getSignInfoList()

            }
        }
    }

    override fun invoke(p1: Any) {
        when(kind) {
            0->{
                // Kind 0 reads isLoading from the player and passes it to both loading callbacks,
                // so a listener overriding either one receives it.
                val thiz=target as Player
                var c=p1 as Presenter;

                c.onIsLoadingChanged(thiz.isLoading)

                c.onLoadingChanged(thiz.isLoading)


            }1->{
                // Kind 1 passes the player's current media metadata. Any other kind makes invoke
                // do nothing.
                val thiz=target as Player
                var c=p1 as Presenter;

                c.onMediaMetadataChanged(thiz.mediaMetadata)

            }else->{
                // Nothing to do for other kinds.

            }
        }
    }
}
