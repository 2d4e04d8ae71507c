/*
 * Lets horizontal swipes pass to child views: once a gesture is judged horizontal, this refresh
 * layout stops intercepting it until the next down, up or cancel event.
 */
package com.xk.doutuan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class VpSwipeRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs) {

    private var downY = 0f
    private var downX = 0f
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var isHorizontalSwipe = false // 标记是否为横向滑动

    /**
     * Distances are measured from the ACTION_DOWN point. For example, with a touchSlop of 24, a
     * move of dx = 30 and dy = 10 counts as horizontal.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                isHorizontalSwipe = false // 初始化为非横向滑动
            }

            MotionEvent.ACTION_MOVE -> {
                if (isHorizontalSwipe) return false // 如果已判定为横向滑动，直接交给子视图处理
                val moveY = ev.y
                val moveX = ev.x
                val dy = abs(moveY - downY)
                val dx = abs(moveX - downX)
                // Both conditions must hold: the move must be past the slop and more horizontal
                // than vertical. Otherwise the move falls through to the normal pull-to-refresh
                // interception.
                if (dx > touchSlop && dx > dy) {
                    // 判定为横向滑动
                    isHorizontalSwipe = true
                    return false // 禁止父控件拦截
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isHorizontalSwipe = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
