/*
 * Selectable entry whose id and name are fixed at construction, while selected can change later.
 */
package com.xk.doutuan.codemanager

import androidx.annotation.Keep

@Keep
class SelectInfo(id: Int, name: String, selected: Boolean) {
    val id: Int
    val name: String
    var selected: Boolean

    init {
        this.id = id
        this.name = name
        this.selected = selected
    }
}
