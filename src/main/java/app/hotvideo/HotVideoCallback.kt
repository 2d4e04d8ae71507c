/*
 * Forwards a keyword picked in the goods list dialog to the activity, which opens the goods dialog
 * for that keyword.
 */
package app.hotvideo

import com.xk.doutuan.hotvideo.HotVideoActivity
import app.dialog.GoodsListDialog

/**
 * 商品选择对话框OnKeywordListener实现类
 */
internal class HotVideoCallback(private val activity: HotVideoActivity) : GoodsListDialog.OnKeywordListener {
    override fun onKeywordSelected(key: String) {
        activity.showGoodsDialog(key)
    }
}
