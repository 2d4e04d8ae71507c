/*
 * Function object that opens the activity's goods view when invoked.
 */
package app.hotvideo

import com.xk.doutuan.hotvideo.HotVideoActivity

/**
 * 点击商品模块显示对话框操作
 */
internal class ShowDialogAction(private val activity: HotVideoActivity) : () -> Unit {
    override fun invoke() {
        activity.openGoods()
    }
}
