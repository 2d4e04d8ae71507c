/*
 * Centers an SVGA view on a given point in its FrameLayout using separate width and height, with
 * no mirroring.
 */
package app.drama.handler

import android.widget.FrameLayout
import com.cj.common.log.CJLog
import com.opensource.svgaplayer.SVGAImageView

class SvgaCenterRunnableSimple (
    private val imageView: SVGAImageView,
    private val centerX: Int,
    private val width: Int,
    private val centerY: Int,
    private val height: Int
) : Runnable {
    override fun run() {
        val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = centerX - width / 2
        // For example, center (200,300) at 100×60 gives a left margin of 150 and a top margin of
        // 270.
        layoutParams.topMargin = centerY - height / 2
        imageView.layoutParams = layoutParams
        CJLog.d("SVGA||centerX:$centerX,centerY:$centerY")
    }
}
