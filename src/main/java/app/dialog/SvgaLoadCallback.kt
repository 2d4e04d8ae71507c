/*
 * Gets the result of LutFilterDialog's asynchronous SVGA decode and stores it as an SVGADrawable
 * on the dialog; on error, svgaDrawable stays null.
 */
package app.dialog

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaLoadCallback(val dialog: LutFilterDialog) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val temp = SVGADrawable(videoItem)
        dialog.svgaDrawable = temp
    }

    override fun onError() { }
}
