/*
 * Routes adapter item clicks, child-view clicks, pull-to-refresh and ExoPlayer listener events to
 * one of several screens or a player, using the integer kind to pick a branch and casting target
 * to the type that branch expects. The only state is those two constructor values, so one instance
 * serves one pairing of kind and target. Item clicks ignore kind and always treat target as the
 * source detail screen. Child clicks, refreshes and player events branch on kind, and the else arm
 * catches every value not listed. A kind paired with the wrong target type fails with
 * ClassCastException at the cast.
 */
package app.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.dialog.AuthAccountDialog
import utils.CollectionUtils
import com.cj.common.lifecycle.CommonApplication
import com.cj.common.log.CJLog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.R
import com.xk.doutuan.circle.CircleSourceActivityV2
import com.xk.doutuan.dramamaster.entity.LutData
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.entity.ModuleInfo
import com.xk.doutuan.mediacodec_opengl.entity.PuzzleImg
import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.model.UrlInfo
import app.goods.detail.GoodsListFragment
import app.goods.detail.PayStatusHandler
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.util.ListenerSet
import java.util.ArrayList
import ui.status.LiveDataObserverC
import com.google.android.exoplayer2.Player.Listener as Presenter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter as AdapterBase
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.alibaba.android.arouter.launcher.ARouter as Router
import utils.ViewUtils

class MultiActionListener(val kind: Int, val target: Any): OnItemClickListener, OnItemChildClickListener, ListenerSet.Event<Any>, OnRefreshListener {

    override fun onItemClick(adapter: AdapterBase<*, *>, view: View, position: Int) {
        // Whatever the kind, this opens the media viewer over the whole product list, with the
        // tapped position as the start index, so tapping the third row starts at index 2.
        val thiz=target as SourceDetailActivity
        val intent = Intent(thiz, MediaActivity::class.java)
        val bundle = Bundle()
        // The list must be an ArrayList because a Serializable object is needed for
        // putSerializable, and a plain List type would not meet that.
        var arrayList : ArrayList<UrlInfo> =thiz.productAdapter?.data as ArrayList<UrlInfo>
        bundle.putSerializable("media", arrayList)
        bundle.putInt("index", position)
        bundle.putBoolean("example", true)
        intent.putExtras(bundle)
        thiz.startActivity(intent)
    }

    override fun onItemChildClick(adapter: AdapterBase<*, *>, view: View, position: Int) {
        when(kind){
            3->{val thiz=target as AuthAccountDialog

                // Only a tap on the reAuth child view starts authorization; taps on other child
                // views in the dialog's list do nothing.
                if (view.id==R.id.reAuth) {

                    thiz.authorize()

                }
            }
            4->{val thiz=target as GoodsDetailActivity
                when (view.id) {

                    R.id.btn_big_pic ->  {
                        // The text comes from the module at the tapped position and is handed to
                        // newPlainText as it is.
                        val videoDescribe: String? = thiz.moduleAdapter.data[position].videoDescribe

                        val cm: ClipboardManager = CommonApplication.getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE
                        ) as ClipboardManager
                        val clipData=ClipData.newPlainText("cj_text", videoDescribe)
                        cm.primaryClip = clipData
                        ViewUtils.showToast("文案已复制")

                    }
                    R.id.btn_exclusive_good_mark,R.id.btn_module_Ico-> {
                        // ignore repeated taps
                        if (CollectionUtils.isFastClick()) return

                        CJLog.i("aaa,setOnItemChildClickListener")

                        // Loading is shown before the share check is requested. The observer built
                        // below receives the result along with the module's type and the module
                        // itself.
                        thiz.viewModel.showLoading()

                        val bean: ModuleInfo = thiz.moduleAdapter.data[position]
                        val type = bean.type

                        val liveData = thiz.chatService.value.requestJudgeShareVideo()
                        // Because the activity is the lifecycle owner, LiveData delivers the
                        // result only while the activity's lifecycle allows it and drops the
                        // observer when the activity is destroyed.
                        liveData.observe(thiz, LiveDataObserverC(5, PayStatusHandler(type, thiz, bean)))

                    }
                    else -> {

                    }
                }

            }
            else->{
                // Every kind other than 3 and 4 lands here, including unexpected values.
                val thiz=target as PuzzlePreviewActivity
                if (view.id==R.id.tv_edit_puzzle) {
                    var mPuzzleInfo : PuzzleImg= thiz.puzzleImgs[position] as PuzzleImg;val currentFilter: LutData? =thiz.clipRules?.filter

                    // The editor receives the tapped puzzle image, the current filter and the
                    // position. The filter is null when clipRules is null. Request code 100 lets
                    // this activity match the editor's result when it returns.
                    Router.getInstance().build("/app/pic_edit").withSerializable("puzzleInfo", mPuzzleInfo).withSerializable("lutData", currentFilter).withInt("editIndex", position).navigation(thiz, 100)

                }
            }
        }
    }

    override fun onRefresh(layout: RefreshLayout) {
        when(kind) {
            // Kind 2 reloads the circle list with true. Every other kind resets the goods list
            // fragment to page 1 before calling requestData.
            2->{val thiz=target as CircleSourceActivityV2

                thiz.loadList(true)

            }
            else->{val thiz=target as GoodsListFragment
                thiz.page = 1

                thiz.requestData()
            }
        }
    }

    override fun invoke(p1: Any) {
        when(kind) {
            0->{
                    // ListenerSet calls invoke once for each listener. For kind 0, target is the
                    // player, and each listener receives the player's current tracks at the moment
                    // it is invoked.
                    val thiz=target as Player
                    var c=p1 as Presenter;

                    c.onTracksChanged(thiz.currentTracks)



            }else->{
                    @Suppress("UNCHECKED_CAST")
                    val thiz=target as List<Cue>
                    var c=p1 as Presenter;

                    c.onCues(thiz)

            }
        }
    }
}
