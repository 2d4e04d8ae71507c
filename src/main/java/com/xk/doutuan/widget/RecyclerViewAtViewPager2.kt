/*
 * Recycler view that, when placed inside a ViewPager2, stops the pager from taking a gesture once
 * a move step is more vertical than horizontal, and gives input back when the gesture ends.
 * dispatchTouchEvent tracks the last touch point and finds the pager by walking up the parent
 * chain, then passes every event on unchanged.
 */
package com.xk.doutuan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cj.common.log.CJLog

/**
 * 解决ViewPager2嵌套RecyclerView滑动冲突
 */
class RecyclerViewAtViewPager2(context: Context, attrs: AttributeSet?) : RecyclerView(
    context, attrs
) {
    private var lastX = 0f
    private var lastY = 0f
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                // The distances are per move step, because lastX and lastY are updated on each
                // move. For example, dx 3 and dy 8 disables the pager. Later horizontal steps do
                // not re-enable it; only UP or CANCEL does.
                val disX = Math.abs(x - lastX)
                val disY = Math.abs(y - lastY)
                CJLog.i("start x = " + lastX + " , start y = " + lastY + " , end x = " + x + " , end y = " + y + " , dis x = " + disX + " , dis y = " + disY)
                lastX = x
                lastY = y
                if (disY > disX) {
                    findViewPager2(parent)?.isUserInputEnabled = false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                findViewPager2(parent)?.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * 找到父View是ViewPager2
         *
         * @param parent 父View
         */
        private fun findViewPager2(parent: ViewParent): ViewPager2? {
            // Recursive walk up the parent chain; it returns null when no ancestor is a
            // ViewPager2.
            return if (parent is ViewPager2) {
                parent
            } else {
                parent.parent?.let { findViewPager2(it) }
            }
        }
    }
}
