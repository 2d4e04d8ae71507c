/*
 * Builds the home entry menu from a list response. It keeps the entries marked display, sorts them
 * by sort value, and shows them in a horizontal list through a new HomeMenuAdapter that is also
 * stored in the activity's helper field. The page indicator is then bound to that list. A null
 * response leaves the menu as it was.
 */
package app.home.helper

import android.view.View
import app.click.HomeEntryClickListener
import binding.HomeBinding
import com.cj.common.extention.dp
import com.cj.common.extention.horizontalLayout
import com.cj.common.tools.AppScreenMgr
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.HomeEnter

internal class HomeEnterHandler(
    private val activity: HomeActivity
) : (DCListResponse<HomeEnter>?) -> Unit{
    override fun invoke(res: DCListResponse<HomeEnter>?) {
        if (res==null) return
        // Null rows become an empty list, so the menu is still shown, just with no items.
        val list = res.rows?.filter {
            (it as HomeEnter).display
        } ?: listOf()
        val numberPerLine = 5
        val newScreenWidth =
            (AppScreenMgr.getScreenWidth(activity) - 20.dp) / numberPerLine
        val homeBinding = activity.binding as HomeBinding
        activity.helper = HomeMenuAdapter().apply {
            homeBinding.menuList.let {
                it.visibility = View.VISIBLE
                it.setHasFixedSize(true)
                it.horizontalLayout()
                it.adapter = this
            }
            setNewData(list.sortedWith(HomeEnterSortComparator<Any?>()).toMutableList())
            // Hidden when every entry fits in one row of five. For example, 5 entries hide the
            // indicator and 6 show it.
            if (data.size <= 5) {
                homeBinding.indicator.visibility = View.GONE
            } else {
                homeBinding.indicator.visibility = View.VISIBLE
            }
            setOnItemClickListener(
                HomeEntryClickListener(1, activity, this)
            )
        }
        // Bound after the adapter is attached to the menu list.
        homeBinding.indicator.bindRecyclerView(homeBinding.menuList)
    }
}
