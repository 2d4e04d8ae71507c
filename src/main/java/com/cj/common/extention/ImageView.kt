/*
 * Extension functions that load an image from a string source into an ImageView. Most go through
 * ImageLoader.with(context) and chain optional placeholder, error, circle crop, cross-fade or
 * corner transforms before into(this). Because of the safe calls, a null from any step ends the
 * chain and nothing is loaded. The corner variants translate CjCornerType with cornerToGlide and
 * pair CenterCrop with CornerTransform. loadFirstFrame calls Glide itself to draw one video frame.
 */
package com.cj.common.extention

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.cj.common.image.ImageLoader
import com.cj.common.tools.DensityUtils
import com.cj.common.view.CjCornerType
import transformation.CornerTransform
import transformation.CornerTransform.CornerType

/**
 * Maps each CjCornerType constant onto the CornerTransform constant of the same name; the when is
 * an exhaustive expression, so any new CjCornerType value fails to compile until it is mapped
 * here.
 */
fun cornerToGlide(type: CjCornerType) = when (type) {
    CjCornerType.ALL -> CornerType.ALL
    CjCornerType.TOP -> CornerType.TOP
    CjCornerType.BOTTOM -> CornerType.BOTTOM
    CjCornerType.LEFT -> CornerType.LEFT
    CjCornerType.RIGHT -> CornerType.RIGHT
    CjCornerType.TOP_LEFT -> CornerType.TOP_LEFT
    CjCornerType.TOP_RIGHT -> CornerType.TOP_RIGHT
    CjCornerType.BOTTOM_LEFT -> CornerType.BOTTOM_LEFT
    CjCornerType.BOTTOM_RIGHT -> CornerType.BOTTOM_RIGHT
}

fun ImageView.load(src: String?) {
    ImageLoader.with(this.context)?.load(src)?.into(this)
}

fun ImageView.load(src: String?, errorIcon: Int) {
    ImageLoader.with(this.context)?.error(errorIcon)?.load(src)
        ?.into(this)
}

fun ImageView.load(src: String?, placeIcon: Int, errorIcon: Int) {
    ImageLoader.with(this.context)?.placeholder(placeIcon)?.error(errorIcon)?.load(src)
        ?.into(this)
}

fun ImageView.loadCircle(src: String?) {
    ImageLoader.with(this.context)?.transform(CircleCrop())?.load(src)?.into(this)
}

fun ImageView.load(
    src: String?,
    width: Float,
    cornerType: CjCornerType
) {
    val ct = cornerToGlide(cornerType)
    // The width argument is treated as dp and converted to pixels with DensityUtils.dp2px before
    // it reaches CornerTransform, so the same number gives the same visual size on any screen
    // density.
    ImageLoader.with(this.context)?.load(src)?.transforms(
        CenterCrop(),
        CornerTransform(DensityUtils.dp2px(context, width), ct)
    )?.into(this)
}

fun ImageView.loadCross(src: String?) {
    ImageLoader.with(this.context)?.load(src)?.crossFade()?.into(this)
}

// Shows a single frame of a video (at 1 µs) with centre crop and rounded corners.
fun ImageView.loadFirstFrame(
    src: String?,
    width: Float,
    cornerType: CjCornerType
) {
    val ct = cornerToGlide(cornerType)
    // Calls Glide directly rather than ImageLoader; MultiTransformation runs CenterCrop before
    // CornerTransform, so the corners are cut on the already cropped bitmap.
    Glide.with(this).load(src).transform(
        MultiTransformation(
            CenterCrop(),
            CornerTransform(DensityUtils.dp2px(context, width), ct)
        )
    ).set(VideoDecoder.TARGET_FRAME, 1L)
        .into(this)
}

fun ImageView.load(
    src: String?,
    placeIcon: Int,
    width: Float,
    cornerType: CjCornerType
) {
    val ct = cornerToGlide(cornerType)
    ImageLoader.with(this.context)?.placeholder(placeIcon)?.load(src)?.transforms(
        CenterCrop(),
        CornerTransform(DensityUtils.dp2px(context, width), ct)
    )?.into(this)
}
