/*
 * Shows a parsed SVGA in the first child of the referenced TransSVGALayout and starts playback.
 */
package app.drama.handler

import android.view.View
import com.cj.common.log.CJLog
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.xk.doutuan.dramamaster.view.TransSVGALayout
import com.xk.doutuan.dramamaster.view.TransSVGAView
import kotlin.jvm.internal.Ref

class SvgaParseCallback(private val layout: Ref.ObjectRef<View>) :SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        // 获取 TransSVGALayout 的 childAt 0 设置svga

        val svgaDrawable = SVGADrawable(videoItem)
        ((layout.element as TransSVGALayout).getChildAt(0) as TransSVGAView).setImageDrawable(svgaDrawable)
        ((layout.element as TransSVGALayout).getChildAt(0) as TransSVGAView).startAnimation()
    }

    override fun onError() {
        CJLog.e("svga解析失败")
    }

}
