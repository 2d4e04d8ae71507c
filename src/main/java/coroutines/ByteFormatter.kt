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

    /** The sticker font of a fontType (5 is the system font); the font files are not in the tree, so built-in faces stand in. */
    @JvmStatic
    fun createTypeface(context: android.content.Context, fontType: Int): android.graphics.Typeface =
        if (fontType == 5) android.graphics.Typeface.DEFAULT
        else android.graphics.Typeface.create(
            listOf(android.graphics.Typeface.SANS_SERIF, android.graphics.Typeface.SERIF, android.graphics.Typeface.MONOSPACE)[fontType % 3],
            if (fontType % 2 == 0) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL
        )
}
