package search

import android.view.View
import binding.SearchBinding
import com.xk.doutuan.search.activity.SearchActivity

/** Focus on the search field brings the history panel back over the results. */
class SearchFocusChangeListener(val activity: SearchActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) (activity.binding as SearchBinding).historyView.visibility = View.VISIBLE
    }
}
