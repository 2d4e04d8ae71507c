/*
 * Glide request listener that runs once a frame image loads. It hides the loading state, resizes
 * both ivFrame and cropView to fit the frame's aspect ratio inside hwEdit, copies the activity's
 * top and bottom ratios to the crop view, and shows the drawable. A failed load only hides the
 * loading state.
 */
package app.editor.listeners

import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.xk.doutuan.mill.MillActivity

internal class FramePreviewTarget(private val activity: MillActivity) : RequestListener<Drawable> {

    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        activity.viewModel.hideLoading()
        // Returning false leaves Glide free to run its normal failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.viewModel.hideLoading()

        val ivFrame = activity.binding!!.ivFrame
        val hwEdit = activity.binding!!.hwEdit
        val cv = activity.binding!!.cropView

        val frameProportion = resource.intrinsicHeight.toDouble() / resource.intrinsicWidth
        val screenProportion = hwEdit.height.toDouble() / hwEdit.width
        Log.d("PPPPRP", "proportion:$screenProportion")

        // 按帧图宽高比将 ivFrame 与 cv 等比适配到 hwEdit 区域内
        val frameParam = ivFrame.layoutParams
        val coverParam = cv.layoutParams
        // Both ratios are height over width. A frame that is relatively taller than hwEdit is
        // fitted by height. For example, with hwEdit at 1080x1200 (1.11) and a 1080x1920 frame
        // (1.78), both views become 1200 tall and 1200/1.78 = 675 wide. Otherwise both views take
        // hwEdit's full width.
        if (frameProportion >= screenProportion) {
            frameParam.height = hwEdit.height
            frameParam.width = (hwEdit.height / frameProportion).toInt()

            ivFrame.layoutParams = frameParam

            coverParam.height = hwEdit.height
            coverParam.width = (hwEdit.height / frameProportion).toInt()
            cv.layoutParams = coverParam
        } else {
            frameParam.width = hwEdit.width
            frameParam.height = (hwEdit.width * frameProportion).toInt()

            ivFrame.layoutParams = frameParam

            coverParam.height = (hwEdit.width * frameProportion).toInt()
            coverParam.width = hwEdit.width
            cv.layoutParams = coverParam
        }

        val topProportion = activity.topProportion
        val bottomProportion = activity.bottomProportion
        cv.topRatio = topProportion
        cv.bottomRatio = bottomProportion
        ivFrame.setImageDrawable(resource)
        return false
    }
}
