/*
 * Reacts to gestures on one collage cell. A tap makes that cell the only selected one and records
 * its index. Moving the picture's visible area stores the new border on the material image, passes
 * both borders to that cell's BorderLutFilter and asks the GL surface to redraw.
 */
package app.ui.callback

import app.render.BorderLutFilter
import com.xk.doutuan.mediacodec_opengl.entity.Border
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.MaterialImg
import com.xk.doutuan.test.PicGestureView

/** 拼图单元格手势回调：选中与显示区域变化 */
class PicGestureBorderListener(
    private val img: MaterialImg,
    private val activity: PicEditActivity,
    private val position: Int,
) : PicGestureView.OnPicAreaChangeListener {
    override fun onTap() {
        activity.picGestureViews.forEachIndexed { i, v -> v.selectState = i == position }
        activity.selectedIndex = position
    }

    override fun onPicAreaChanged(left: Float, top: Float, right: Float, bottom: Float) {
        // 更新该层的图片显示区域
        img.picBorder = Border(left, top, right, bottom)
        // 把新边界交给该层的拼图绘制器
        val baseFilter = activity.pictures[position] as BorderLutFilter
        // pictures[position] must be a BorderLutFilter, or the cast throws.
        baseFilter.setBorders(img.areaBorder, img.picBorder, null)
        activity.binding.glSurface.requestRender()
    }
}
