/*
 * Feeds ViewPager2 pages from a fixed list of fragments, taking the page count and each page from
 * that list.
 */
package app.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    activity: FragmentActivity,
    val fragments: ArrayList<Fragment>
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size
    /**
     * Returns the stored instance instead of creating a new one.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
