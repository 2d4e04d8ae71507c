/*
 * Implements every TextWatcher callback with an empty body, so registering it causes no reaction
 * to text edits.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher

class NoOpTextWatcher : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // 无操作实现
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // 无操作实现
    }

    override fun afterTextChanged(editable: Editable) {
        // 无操作实现
    }
}
