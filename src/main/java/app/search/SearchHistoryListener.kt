/*
 * Connects history actions to the search screen: clicking a keyword fills the search field, then
 * clicks the action view.
 */
package app.search

import binding.SearchBinding
import com.xk.doutuan.search.activity.SearchActivity
import com.xk.doutuan.search.widget.HistoryView

class SearchHistoryListener(private val activity: SearchActivity) : HistoryView.OnHistoryActionListener {
    override fun onKeywordClick(keyword: String?) {
        // Null keywords are ignored.
        keyword?.let {
            (activity.binding as SearchBinding).etSearch.setText(it)
            (activity.binding as SearchBinding).tvAction.performClick()
        }
    }

    /**
     * Clearing history takes no action here.
     */
    override fun onClearHistory() {
    }
}
