/*
 * Extension helpers that give a RecyclerView a vertical or horizontal LinearLayoutManager or a
 * GridLayoutManager with a given span count, replacing any manager already set; only
 * verticalLayout returns the view for chaining.
 */
package com.cj.common.extention

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.verticalLayout(): RecyclerView {
    layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
    return this
}

fun RecyclerView.horizontalLayout() {
    layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
}

fun RecyclerView.gridLayout(spanCount: Int) {
    layoutManager = GridLayoutManager(context, spanCount)
}
