/*
 * Dispatches list click callbacks by `kind`, casting `owner` and `data` to the types each branch
 * expects, so a mismatched pair throws `ClassCastException` at click time. `onItemChildClick`
 * ignores `kind` and always treats `owner` as a `GoodsListDialog` and `data` as a
 * `GoodsListAdapter`. `onItemClick` switches on `kind`: 5 toggles a switch menu option, 6 verifies
 * a video for a logged-in user, and 7 opens an entry from the mine page. Any other `kind` opens a
 * message detail page. `invoke`, the `ListenerSet` event, does nothing for any `kind`.
 */
package app.click

import android.content.Intent
import android.graphics.Point
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.GoodsListDialog
import app.home.helper.HotVideoObserver
import app.home2.MineFragment
import app.hotvideo.GoodsListAdapter
import app.hotvideo.VideoListAdapter
import app.msg.MarkReadRunnable
import app.msg.MsgAdapter
import app.ui.list.SwitchMenuAdapter
import utils.CollectionUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.shopOrder.ShopOrderActivity
import com.xk.doutuan.web.NormalWebViewActivity
import config.ConfigHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.exoplayer2.util.ListenerSet
import hotvideo.viewmodel.HotVideoViewModel
import hotvideo.viewmodel.VerifyVideoContinuation

/**
 * 按 [kind] 分派的列表点击回调与播放器监听事件（the player's own track-size rule is the library's).
 */
class ItemClickHandler(
    val kind: Int,
    val owner: Any?,
    val data: Any?
) : ListenerSet.Event<Any>, OnItemChildClickListener, OnItemClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dialog = this.owner as GoodsListDialog
        val adapter2 = this.data as GoodsListAdapter
        // Only a click on the child view with this resource id is forwarded to the dialog's
        // listener, and other child clicks are ignored.
        if (view.id == 2131363105) {
            // The `!!` throws `NullPointerException` if the clicked goods item has no id.
            val id = (adapter2.data[position] as GoodsDetailInfo).id!!
            dialog.listener.onKeywordSelected(id)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (this.kind) {
            5 -> {
                val activity = owner as DramaHandleActivity
                val adapter = data as SwitchMenuAdapter
                // Position 2 sets the drawer flag from the option's state before the toggle below,
                // so the flag ends up equal to the new state. For example, `switchOn` false makes
                // `jzEnabled` true, and the option then flips to true.
                if (position == 2) {
                    val drawer = activity.drawer
                    drawer.jzEnabled = !adapter.data[position].switchOn
                    CJLog.d("drawer.setJZ(!data[position].switchOn):" + !adapter.data[position].switchOn)
                    activity.requestRenderFrame()
                }
                // The toggle runs for every position, including 2, after any drawer update, and
                // only the changed row is rebound.
                val option = adapter.data[position]
                option.switchOn = !option.switchOn
                adapter.notifyItemChanged(position)
            }

            6 -> {
                val activity = owner as HomeActivity
                val adapter = data as VideoListAdapter
                // A user who is not logged in gets no loading indicator and no request.
                if (!activity.checkLogin()) {
                    return
                }
                val vm = activity.statusVm
                // Loading is shown before the request. The result goes to `HotVideoObserver`,
                // which is given the adapter and the clicked position, and errors go to
                // `StatusErrorHandler`.
                vm.showLoading()
                val vm2 = vm
                val id = (adapter.data[position] as com.xk.doutuan.home.entity.VideoInfo).id
                val handler = HomeActivity.StatusErrorHandler(activity)
                // The activity is the lifecycle owner, so the observer stops receiving results
                // once the activity is destroyed.
                vm2.apiRequest(VerifyVideoContinuation(vm2, id, null), handler)
                    .observe(
                        activity,
                        HotVideoObserver(activity, adapter, position)
                    )
            }

            7 -> {
                val fragment = owner as MineFragment
                val enterList = data as List<*>
                val info = enterList[position] as HomeEnter
                // Entries of type 1 open their own link in the web view with the school flag
                // false, and every other type is routed by its id.
                if (info.type == 1) {
                    NormalWebViewActivity.Launcher.openWithSchoolFlag(info.link, false)
                } else {
                    when (info.id) {
                        // Ids 1, 3, 4 and 6 require `ConfigHelper.isVip`, and users without it get
                        // the signing manage dialog instead.
                        1L -> if (ConfigHelper.isVip) {
                            ARouter.getInstance().build("/app/video_mill").navigation()
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        2L -> {
                            NormalWebViewActivity.Launcher.openWithSchoolFlag(
                                CollectionUtils.getSchoolUrl(),
                                true
                            )
                        }

                        3L -> if (ConfigHelper.isVip) {
                            ARouter.getInstance().build("/app/code_manager").navigation()
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        4L -> if (ConfigHelper.isVip) {
                            fragment.startActivity(
                                Intent(
                                    fragment.requireContext(),
                                    ShopOrderActivity::class.java
                                )
                            )
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        // Ids 5 and 9 to 12 navigate without a VIP check, and an id not listed
                        // here, such as 7 or 8, does nothing.
                        5L -> ARouter.getInstance().build("/app/mine").navigation()
                        6L -> if (ConfigHelper.isVip) {
                            ARouter.getInstance().build("/app/drama_master").navigation()
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        9L -> ARouter.getInstance().build("/app/SigningManageList").navigation()
                        10L -> ARouter.getInstance().build("/app/fansList").navigation()
                        11L -> ARouter.getInstance().build("/app/wallet/list").navigation()
                        12L -> ARouter.getInstance().build("/app/share").navigation()
                    }
                }
            }

            else -> {
                // In this branch the roles swap: `owner` is the message adapter and `data` is the
                // `RecyclerView` that hosts it.
                val adapter = owner as MsgAdapter
                val recyclerView = data as RecyclerView
                val base = MMkvUtil.get("h5_url", "https://h5.example/") as String
                val userId = MMkvUtil.get("user_id", "") as String
                // The query is built by plain concatenation. For example, user id "42" and message
                // id 7 give base + "msgDetails?userId=42&msgDetailId=7", so the stored base must
                // already end where the path begins.
                val url =
                    base + "msgDetails?userId=" + userId + "&msgDetailId=" + adapter.data[position].id
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/normalWeb")
                    .withString("url", url)
                    .withBoolean("is_school", false)
                    .navigation()
                // Only messages whose `isRead` is not "1" are marked. The mark runs in a runnable
                // posted 200 ms later on the list, after navigation has been started.
                if (adapter.data[position].isRead != "1") {
                    recyclerView.postDelayed(MarkReadRunnable(adapter, position), 200L)
                }
            }
        }
    }

    /**
     * Each branch, for kind 0, kind 1 and any other value, is empty, so notifying listeners
     * through this event has no effect.
     */
    override fun invoke(listener: Any) {
        // 监听器对这些事件不做处理
        when (kind) {
            0 -> {
            }

            1 -> {
            }

            else -> {
            }
        }
    }

}
