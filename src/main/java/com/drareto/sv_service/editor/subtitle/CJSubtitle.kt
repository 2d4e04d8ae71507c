/*
 * Ties a rendered subtitle bitmap to its CJRect placement and the time span during which it shows.
 */
package com.drareto.sv_service.editor.subtitle

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
class CJSubtitle(titleImage: Bitmap, frame: CJRect, startTime: Long, endTime: Long) {

    /// 字幕图片
    var titleImage: Bitmap = titleImage

    /// 字幕位置区域
    var frame: CJRect = frame

    /// 字幕显示时间区域
    var startTime: Long = startTime
    var endTime: Long = endTime

}
