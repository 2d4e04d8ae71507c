/*
 * Carries a video's title, duration and cover, plus paragraph, the only non-null field, defaulting
 * to 0.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

@Keep
class VideoInfo {
    var title: String? = null
    var duration: String? = null
    var cover: String? = null
    var paragraph: Int = 0
}
