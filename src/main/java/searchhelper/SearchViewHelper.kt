package searchhelper

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** After a tag is picked: the soft keyboard opened for the search field closes. */
object SearchViewHelper {
    @JvmStatic
    fun collapse(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
