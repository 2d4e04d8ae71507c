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
import app.util.CollectionUtils
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.log.CJLog
import com.google.common.collect.n0_2
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.shopOrder.ShopOrderActivity
import com.xk.doutuan.web.NormalWebViewActivity
import config.ConfigHelper
import app.media.source.p0_2
import app.click.b_2
import hotvideo.viewmodel.HotVideoViewModel
import hotvideo.viewmodel.VerifyVideoContinuation

/**
 * 按 [kind] 分派的列表点击回调，同时作为视频轨道信息工厂与播放器监听事件。
 */
class ItemClickHandler(
    val kind: Int,
    val owner: Any?,
    val data: Any?
) : a8.q_2.a_2<b_2>, x7.f_2.g_2.a_2<x7.f_2.h_2>, d5.a_2, d5.b_2 {

    /**
     * 为 [pages] 中每个格式构造 [x7.f_2.h_2]，并标记其像素数是否不超过满足视口的最小尺寸。
     */
    override fun a(index: Int, pages: p0_2, sizes: IntArray): n0_2<x7.f_2.h_2> {
        // owner must be an x7.f_2.c_2 and data an IntArray holding a value for every index; any
        // other type throws ClassCastException here.
        val c = owner as x7.f_2.c_2
        val b = data as IntArray
        val i: Int = b[index]
        val k = c.i
        val viewportHeight = c.j
        // Int.MAX_VALUE means no size limit. It stays that way when c.i or c.j is Int.MAX_VALUE or
        // when no format qualifies, and then every track is flagged true.
        var maxArea = Int.MAX_VALUE
        if (k != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            for (i2 in 0 until pages.a) {
                val info = pages.c[i2]
                val width = info.q
                // Formats with a non-positive width or height never set the limit.
                if (width <= 0) continue
                val height = info.r
                if (height <= 0) continue
                val scaledHeightBase: Int
                val scaledWidthBase: Int
                // When c.k is set and the format's orientation differs from the one given by c.i
                // and c.j, those two values are swapped before fitting.
                if (c.k && (width > height) != (k > viewportHeight)) {
                    scaledHeightBase = viewportHeight
                    scaledWidthBase = k
                } else {
                    scaledHeightBase = k
                    scaledWidthBase = viewportHeight
                }
                // Cross-multiplying compares aspect ratios without division. For example, 1280x720
                // with k=1920 and viewportHeight=1080 gives 1382400 on both sides, so expected is
                // (1920, ceil(1382400/1280)=1080).
                val widthArea = width * scaledWidthBase
                val heightArea = height * scaledHeightBase
                // 向上取整的整数除法
                val expected = when {
                    widthArea >= heightArea -> {
                        Point(
                            scaledHeightBase,
                            (heightArea + width - 1) / width
                        )
                    }

                    else -> {
                        Point(
                            (widthArea + height - 1) / height,
                            scaledWidthBase
                        )
                    }
                }
                val scaledWidth = width
                val scaledHeight = height
                val area = scaledWidth * scaledHeight
                // A format may be up to 2% under the expected size and still qualify. In the
                // example above, 1280 < 1881, so that format is skipped.
                if (scaledWidth < (expected.x * 0.98f).toInt() ||
                    scaledHeight < (expected.y * 0.98f).toInt()
                ) {
                    continue
                }
                // maxArea ends as the smallest pixel count among qualifying formats.
                if (area >= maxArea) continue
                maxArea = area
            }
        }
        val builder = com.google.common.collect.u_2.a_2<x7.f_2.h_2>()
        for (t in 0 until pages.a) {
            val itemInfo = pages.c[t]
            // imageArea stays -1 when either dimension is -1. Such a format is flagged true only
            // when no limit was found.
            var imageArea = -1
            if (itemInfo.q != -1 && itemInfo.r != -1) {
                imageArea = itemInfo.q * itemInfo.r
            }
            // The last argument is true when there is no limit or when the format's known area is
            // at most the smallest qualifying area.
            builder.c(
                x7.f_2.h_2(
                    index, pages, t, c, sizes[t], i,
                    maxArea == Int.MAX_VALUE || (imageArea != -1 && imageArea <= maxArea)
                )
            )
        }
        // Tracks keep the order of pages.
        return builder.f()
    }

    override fun e(adapter: b5.e_2<*, *>, view: View, position: Int) {
        val dialog = this.owner as GoodsListDialog
        val adapter2 = this.data as GoodsListAdapter
        // Only a click on this child view id reports the item. A null id throws.
        if (view.id == 2131363105) {
            val id = (adapter2.d[position] as GoodsDetailInfo).id!!
            dialog.listener.onGoodsClick(id)
        }
    }

    override fun b(adapter: b5.e_2<*, *>, view: View, position: Int) {
        when (this.kind) {
            5 -> {
                val activity = owner as DramaHandleActivity
                val adapter = data as SwitchMenuAdapter
                if (position == 2) {
                    val drawer = activity.drawer
                    // This runs before the flip below, so the drawer receives the state the switch
                    // is about to take.
                    drawer.jzEnabled = !adapter.d[position].switchOn
                    CJLog.d("drawer.setJZ(!data[position].switchOn):" + !adapter.d[position].switchOn)
                    activity.requestRenderFrame()
                }
                val option = adapter.d[position]
                option.switchOn = !option.switchOn
                adapter.f(position)
            }

            6 -> {
                val activity = owner as HomeActivity
                val adapter = data as VideoListAdapter
                // Without a login no request is made.
                if (!activity.checkLogin()) {
                    return
                }
                val vm = activity.statusVm
                vm.showLoading()
                val vm2 = vm
                val id = (adapter.data[position] as com.xk.doutuan.home.entity.VideoInfo).id
                val handler = HomeActivity.StatusErrorHandler(activity)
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
                // Type 1 entries open their own link regardless of id.
                if (info.type == 1) {
                    NormalWebViewActivity.Launcher.openWithSchoolFlag(info.link, false)
                } else {
                    // Ids 1, 3, 4 and 6 need VIP and otherwise show the signing dialog. Ids 2, 5
                    // and 9 to 12 open for everyone, and any other id does nothing.
                    when (info.id) {
                        1L -> if (ConfigHelper.isVip()) {
                            androidx.fragment.app.n0_2.n("/app/video_mill")
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        2L -> {
                            NormalWebViewActivity.Launcher.openWithSchoolFlag(
                                CollectionUtils.getSchoolUrl(),
                                true
                            )
                        }

                        3L -> if (ConfigHelper.isVip()) {
                            androidx.fragment.app.n0_2.n("/app/code_manager")
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        4L -> if (ConfigHelper.isVip()) {
                            fragment.startActivity(
                                Intent(
                                    fragment.requireContext(),
                                    ShopOrderActivity::class.java
                                )
                            )
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        5L -> androidx.fragment.app.n0_2.n("/app/mine")
                        6L -> if (ConfigHelper.isVip()) {
                            androidx.fragment.app.n0_2.n("/app/drama_master")
                        } else {
                            fragment.showSigningManageDialog()
                        }

                        9L -> androidx.fragment.app.n0_2.n("/app/SigningManageList")
                        10L -> androidx.fragment.app.n0_2.n("/app/fansList")
                        11L -> androidx.fragment.app.n0_2.n("/app/wallet/list")
                        12L -> androidx.fragment.app.n0_2.n("/app/share")
                    }
                }
            }

            else -> {
                // Every kind not listed above expects a MsgAdapter owner and a RecyclerView as
                // data.
                val adapter = owner as MsgAdapter
                val recyclerView = data as RecyclerView
                val base = MMkvUtil.get("h5_url", "https://h5.example/") as String
                val userId = MMkvUtil.get("user_id", "") as String
                val url =
                    base + "msgDetails?userId=" + userId + "&msgDetailId=" + adapter.data[position].id
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/normalWeb")
                    .withString("url", url)
                    .withBoolean("is_school", false)
                    .navigation()
                // Unread messages are marked read 200 ms later, after navigation has been started.
                if (adapter.data[position].isRead != "1") {
                    recyclerView.postDelayed(MarkReadRunnable(adapter, position), 200L)
                }
            }
        }
    }

    override fun invoke(listener: b_2) {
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
