package coroutines

import com.google.gson.Gson
import org.json.JSONException

object ByteFormatter {
    /** The sign's form of a body map: keys ascending, key=value joined by &; non-strings as JSON. */
    @JvmStatic
    @Throws(JSONException::class) // the sign builder catches it
    fun format(map: Map<*, *>): String = map.entries.sortedBy { it.key.toString() }.joinToString("&") {
        "${it.key}=" + (it.value as? String ?: Gson().toJson(it.value))
    }

    /** Pages of the code manager: no over-scroll glow on the pager's inner list. */
    @JvmStatic
    fun configureViewPager(pager: androidx.viewpager2.widget.ViewPager2) {
        pager.getChildAt(0)?.overScrollMode = android.view.View.OVER_SCROLL_NEVER
    }
}
