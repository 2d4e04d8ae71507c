/*
 * Feeds a ViewPager2 from a Fragment list: the item count is the list size and each position
 * returns the fragment stored there, so positions stay within 0 until fragments.size.
 */
package app.adapter2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPageAdapter : FragmentStateAdapter {
    /**
     * Set to 1 by the empty-list constructor and 0 by the list constructor; every branch below
     * reads fragments the same way.
     */
    val mode: Int
    var fragments: MutableList<Fragment>
    /**
     * 以空列表构造
     */
    constructor(activity: FragmentActivity) : super(activity) {
        mode = 1
        fragments = mutableListOf()
    }
    /**
     * 自定义对象传递构造
     */
    constructor(activity: FragmentActivity, fragments: MutableList<Fragment>) : super(activity) {
        mode = 0
        this.fragments = fragments
    }

    override fun getItemCount() = when (mode) {
        0 -> fragments.size
        1 -> fragments.size
        else -> fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return when (mode) {
            0 -> fragments.get(position)
            1 -> fragments.get(position)
            else -> fragments.get(position)
        }
    }
}
