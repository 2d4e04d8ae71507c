/*
 * Detects the soft keyboard opening and closing for a view by comparing the window's visible
 * display height across global layout passes. All state lives in view tags: the original heights,
 * the last visible height, the opened flag, and the open and close callbacks. Other code must
 * store those callbacks under kbl_open_keyboard and kbl_close_keyboard. A listener-installed tag
 * makes repeated calls do nothing.
 */
package keyboard

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import com.zackratos.kblistener.kblistener.R

object KeyboardListener {

    fun View.listenKeyboard() {
        // 标记该view已经设置过监听了，避免重复设置
        if (getTag(R.id.kbl_keyboard_listener) == true) return

        // 初始化高度
        with(height) {
            // Heights are seeded here only when the view is already laid out; otherwise the first
            // layout callback fills them.
            if (this > 0) {
                setTag(R.id.kbl_origin_height, this)
                setTag(R.id.kbl_origin_visible_height, this)
            }
        }

        // 添加监听
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // 初始化原始高度
                val originHeight = getTag(R.id.kbl_origin_height) as? Int ?: -1
                if (originHeight < 0) {
                    setTag(R.id.kbl_origin_height, height)
                }

                // 获取当前可见高度
                val rect = Rect()
                getWindowVisibleDisplayFrame(rect)
                val currentVisibleHeight = rect.height()

                // 初始化原始可见区域高度，即没有键盘时，view的可见区域高度
                var originVisibleHeight = getTag(R.id.kbl_origin_visible_height) as? Int ?: -1
                if (originVisibleHeight < 0) {
                    setTag(R.id.kbl_origin_visible_height, currentVisibleHeight)
                    originVisibleHeight = currentVisibleHeight
                }

                // Example: an original visible height of 2000 px and a current one of 1200 px give
                // hideHeight 800. That is above the 100 dp threshold (300 px at density 3), so the
                // keyboard counts as opened.
                val hideHeight = originVisibleHeight - currentVisibleHeight

                if (getTag(R.id.kbl_keyboard_opened) != true) {
                    // 获计算高度差，小于等于100dp则认为没有键盘弹窗
                    if (hideHeight > TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 100f, Resources.getSystem().displayMetrics
                        ).toInt()
                    ) {
                        (getTag(R.id.kbl_open_keyboard) as ((Int) -> Unit)?)?.invoke(hideHeight)
                        setTag(R.id.kbl_keyboard_opened, true)
                    }
                }

                // Closing is detected when the visible height has grown by more than 100 dp since
                // the previous layout pass. The close callback gets the stored original view
                // height, or -1.
                if (getTag(R.id.kbl_keyboard_opened) == true) {
                    // 处于键盘已弹出状态
                    if ((getTag(R.id.kbl_visible_height) as? Int ?: -1) > 0 && currentVisibleHeight - (getTag(
                            R.id.kbl_visible_height
                        ) as? Int ?: -1
                        ) > TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 100f, Resources.getSystem().displayMetrics
                        ).toInt()
                    ) {
                        // 本次visibleHeight比上次的大，则认为键盘收起
                        (getTag(R.id.kbl_close_keyboard) as ((Int) -> Unit)?)?.invoke(
                            getTag(
                                R.id.kbl_origin_height
                            ) as? Int ?: -1
                        )
                        setTag(R.id.kbl_keyboard_opened, false)
                    }
                }
                // Stored after both checks so that the next layout pass compares against this one.
                setTag(R.id.kbl_visible_height, currentVisibleHeight)
            }
        })
        // Marks the view so that later calls return early instead of adding another listener.
        setTag(R.id.kbl_keyboard_listener, true)
    }

}
