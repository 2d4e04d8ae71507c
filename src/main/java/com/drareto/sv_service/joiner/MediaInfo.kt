/*
 * Mutable description of one media item for joining: source path, duration, optional font and
 * color fields, and an output path.
 */
package com.drareto.sv_service.joiner

import androidx.annotation.Keep

@Keep
class MediaInfo {
    var path: String? = null
    var type = 0
    var rewind = 0
    var duration: Long = 0
    var animation: Int? = null
    var context: String? = null
    var fontPosition: Int? = null
    var fontType: Int? = null
    var fontSize: Int? = null
    var colorRgb: String? = null
    var outputPath: String? = null
    var originUrl = ""
}
