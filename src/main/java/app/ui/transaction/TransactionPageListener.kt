/*
 * Writes each newly selected ViewPager page index into TransactionActivity.c, a class-level
 * member, on every page change.
 */
package app.ui.transaction

import androidx.viewpager.widget.ViewPager
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity

/**
 * 事务页面监听器
 * ViewPager页面切换时更新当前选中位置
 */
internal class TransactionPageListener : ViewPager.SimpleOnPageChangeListener() {
    /**
     * 记录当前选中的页面索引
     */
    override fun onPageSelected(position: Int) {
        TransactionActivity.c = position
    }
}
