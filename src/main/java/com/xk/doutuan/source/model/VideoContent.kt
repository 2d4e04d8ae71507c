/*
 * Wraps one video description, which defaults to empty but may still be set to null.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

@Keep
class VideoContent {
    var videoDescribe: String? = ""
}
