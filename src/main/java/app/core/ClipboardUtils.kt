/*
 * Clears and reads the system clipboard through ClipboardManager. Reading returns the first item's
 * text. It returns an empty string when there is no clip, no items or no text, or when the clip's
 * label equals LABEL, so clips tagged with that label never reach callers of getClipboardText.
 */
package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    private const val LABEL = "cj_text"

    /**
     * Replaces the clipboard content with an empty plain-text clip. Any exception is only printed.
     */
    fun clearClipboard(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            val plainText = clipboard.primaryClip
            if (plainText != null) clipboard.setPrimaryClip(plainText)
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取粘贴板的文本
     *
     * @param context 上下文
     * @return 返回的文本
     */
    @JvmStatic
    fun getClipboardText(context: Context): String {
        var inputText = ""
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cmb.primaryClip
        if (clip != null) {
            if (clip.itemCount > 0) {
                val label = cmb.primaryClipDescription
                // When the description is null this yields the string "null". That never equals
                // LABEL, so the item is still read.
                val type = label?.label.toString()
                if (type == LABEL) {
                    // 标签为 cj_text 时返回空文本
                } else {
                    val `object`: ClipData.Item = clip.getItemAt(0)
                    // getText is null for items that hold only a URI or an Intent, and then the
                    // result stays empty.
                    val text = `object`.text
                    if (text != null) {
                        inputText = text.toString()
                    }
                }
            }
        }
        return inputText
    }
}
