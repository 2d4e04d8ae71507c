/*
 * Immutable record of post text, an update time, and lists of attached pictures and videos. Pic
 * and Video carry the same four fields, and every value defaults to empty or zero.
 */
package com.xk.doutuan.circle.bean

import androidx.annotation.Keep

@Keep
class SourceCircle(
    val context: String = "",
    val updateTime: Long = 0,
    val picList: List<Pic> = emptyList(),
    val videoList: List<Video> = emptyList()
) {

    @Keep
    class Video(
        val fileAddress: String = "",
        val fileName: String = "",
        val fileSize: Double = 0.0,
        val type: Double = 0.0
    )

    @Keep
    class Pic(
        val fileAddress: String = "",
        val fileName: String = "",
        val fileSize: Double = 0.0,
        val type: Double = 0.0
    )
}
