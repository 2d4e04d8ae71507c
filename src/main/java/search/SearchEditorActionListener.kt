package search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import binding.SearchBinding
import com.xk.doutuan.search.activity.SearchActivity

/** The keyboard's search key on the search field: searches as the search button does. */
class SearchEditorActionListener(val kind: Int, val activity: SearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        (activity.binding as SearchBinding).tvAction.performClick()
        return true
    }
}
