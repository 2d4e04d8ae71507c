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
}
