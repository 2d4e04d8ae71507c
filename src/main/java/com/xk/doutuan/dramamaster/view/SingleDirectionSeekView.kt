/*
 * A RelativeLayout that declares a seek-listener interface and holds a seekBar, which must be
 * assigned before it is read.
 */
package com.xk.doutuan.dramamaster.view

import android.widget.RelativeLayout

class SingleDirectionSeekView protected constructor() : RelativeLayout(null) {

    interface SeekProgressListener

    // 监听器不会被保存，读取时始终为 null
    var singleDirectionSeekPregressListener: SeekProgressListener?
        get() = null
        set(value) {}
    lateinit var seekBar: SingleDirectionSeekBar

}
