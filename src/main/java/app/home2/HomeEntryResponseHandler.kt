/*
 * Turns a list response of home entries into a grid. A null response, empty rows or only hidden
 * entries leave the view untouched. Otherwise the displayed entries are sorted, laid out in up to
 * four columns and bound to a new adapter whose clicks go to an ItemClickHandler.
 */
package app.home2

import binding.FragmentMineBinding
import com.cj.common.extention.gridLayout
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.home.entity.HomeEnter
import app.click.ItemClickHandler
import app.ui.adapter.HomeEnterItemProvider

class HomeEntryResponseHandler(
    val fragment: MineFragment,
) : Function1<DCListResponse<HomeEnter>?, Unit> {

    override fun invoke(response: DCListResponse<HomeEnter>?) {
        response ?: return
        val rows = response.rows
        if (rows.isNullOrEmpty()) {
            return
        }
        val enabledItems = rows
            .filter { it.display }
            .sortedWith(HomeEnterSortComparator())
            .toMutableList()
        if (enabledItems.isEmpty()) {
            return
        }
        // The handler stops quietly when the fragment has no binding or list view.
        val binding = fragment.binding as FragmentMineBinding? ?: return
        val list = binding.list ?: return
        // At most four columns
        if (enabledItems.size <= 4) {
            list.gridLayout(enabledItems.size)
        } else {
            list.gridLayout(4)
        }
        val provider = HomeEnterItemProvider().apply {
            setList(enabledItems)
            setOnItemClickListener(ItemClickHandler(7, fragment, enabledItems))
        }
        list.adapter = provider
    }
}
