/*
 * Centers an SVGA view on a given point in its FrameLayout, and flips it horizontally when mirror
 * is 1.
 */
package app.drama.handler

import android.widget.FrameLayout
import com.cj.common.log.CJLog
import com.opensource.svgaplayer.SVGAImageView

class SvgaCenterRunnable (
    private val imageView: SVGAImageView,
    private val centerX: Int,
    private val width: Int,
    private val centerY: Int,
    private val mirror: Int
) : Runnable {
    override fun run() {
        val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = centerX - width / 2
        // Width sets both margins, so the view is treated as square: center (200,300) with width
        // 100 gives left 150 and top 250.
        layoutParams.topMargin = centerY - width / 2
        imageView.layoutParams = layoutParams
        if (mirror == 1) {
            imageView.scaleX = -1f
        } else {
            imageView.scaleX = 1f
        }
        CJLog.d("SVGA||centerX:$centerX,centerY:$centerY")
    }
}
