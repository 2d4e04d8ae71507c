package com.cj.common.view.cjtab.top

import com.cj.common.view.cjtab.common.TabInfo

/** Top tab data: text, its colours and sizes unselected/selected, bold when selected, indicator height. */
class JTabTopInfo<Color>(
    var name: String?,
    var defaultColor: Color,
    var tintColor: Color,
    var textSize: Float,
    var selectTextSize: Float,
    var selectBold: Boolean,
    var indicatorHeight: Int
) : TabInfo
