/*
 * Mutable holder for an optional name, a timestamp that starts at 0, and a nullable Context.
 */
package app.model

import android.content.Context

class ContextHolder {
    var name: String?=null
    var timestamp: Long = 0L
    var context: Context? = null
}
