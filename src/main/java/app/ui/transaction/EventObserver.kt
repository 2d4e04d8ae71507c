/*
 * A LiveData Observer that reacts to an emitted value according to eventId, casting holder and
 * value per branch, so a mismatch throws. Event 2 takes a search keyword, scrolls the list to the
 * top and requests page 1. Event 3 starts rendering, but for long videos it may first show a
 * notice dialog. Any other id reloads material detail when the value is true.
 */
package app.ui.transaction

import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.goods.detail.GoodsSearchFragment
import app.dialog3.CheckBoxDialog
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.mill.VideoHandleActivityV2
import com.xk.doutuan.source.activity.SourceDetailActivity

class EventObserver(val eventId:Int, val holder:Any?): Observer<Any?> {

    override fun onChanged(any: Any?) {
        when(eventId){
            // events 0 and 1 were the HTTP inspector's own screen (Chucker has it)
            2 -> {
                val goodsSearchFragment = holder as GoodsSearchFragment
                goodsSearchFragment.binding?.rvDataList?.scrollToPosition(0)
                goodsSearchFragment.keyword = any as String
                goodsSearchFragment.pageNum = 1
                goodsSearchFragment.requestData()
            }

            3 -> {
                val videoHandleActivityV2 = holder as VideoHandleActivityV2
                // The limit is in milliseconds: a 90000 ms video goes through the stored-flag
                // check, while a 45000 ms one renders at once.
                if (videoHandleActivityV2.videoDuration > 60 * 1000 ){
                    // A stored value of 1 skips the dialog; the default 0, or any other value,
                    // shows it and leaves the decision to NotifyCheckListener.
                    if ((MMkvUtil.get("mill_notify_onetime", 0) as Int) != 1){
                        val checkBoxDialog = CheckBoxDialog(videoHandleActivityV2).apply { listener = com.xk.doutuan.mill.NotifyCheckListener(videoHandleActivityV2) }
                        checkBoxDialog.show()
                    }else{
                        // Pending items are cleared before renderStart, and the screen is kept on
                        // for the duration of the render.
                        videoHandleActivityV2.pendingItems.clear()
                        videoHandleActivityV2.renderStart()
                        // 保持屏幕亮
                        videoHandleActivityV2.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }else{
                    videoHandleActivityV2.pendingItems.clear()
                    videoHandleActivityV2.renderStart()
                    // 保持屏幕亮
                    videoHandleActivityV2.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

            }

            else -> {
                val sourceDetailActivity = holder as SourceDetailActivity
                val aBoolean = any as Boolean
                if (aBoolean) {
                    sourceDetailActivity.loadMaterialDetail()
                }
            }
        }
    }
}
