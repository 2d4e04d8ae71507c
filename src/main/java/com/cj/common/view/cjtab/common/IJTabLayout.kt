package com.cj.common.view.cjtab.common

/** A tab strip of Tab views built from D infos. */
interface IJTabLayout<Tab, D> {
    fun findTab(data: D): Tab?
    fun addTabSelectedChangeListener(listener: OnTabSelectedListener<D>)
    fun defaultSelected(defaultInfo: D)
    fun inflateInfo(infoList: List<D>)

    interface OnTabSelectedListener<D> {
        fun onTabSelectedChange(index: Int, prevInfo: D?, nextInfo: D)
    }
}
