package com.cj.common.view.tag

import android.view.View

/** Gives the tag views of a [CJTagFlowLayout], one per item of [datas]. */
abstract class CJTagAdapter<T>(private val datas: List<T>?) {
    val count: Int get() = datas?.size ?: 0

    abstract fun getView(parent: FlowLayout, position: Int): View
}
