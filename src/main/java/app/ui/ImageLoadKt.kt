/*
 * Loads images into ImageViews in two ways: a Glide load whose blur radius grows with a 0–100
 * progress value, and an ImageLoader load that does nothing if ImageLoader.with returns null.
 */
@file:JvmName("ImageLoadKt")

package app.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cj.common.image.ImageLoader

fun loadBlurredImage(imageView: ImageView, url: String, progress: Int) {
    val maxRadius = 25
    // Example: progress 50 gives 12.5, which truncates to 12; 0 or below gives 1; anything over
    // 100 is capped at 25 on the next line.
    val radius = (progress / 100f * maxRadius).toInt().let { if (it <= 0) 1 else it }
    val finalRadius = if (radius > maxRadius) maxRadius else radius

    Glide.with(imageView)
        .load(url)
        .placeholder(2131231203)
        .apply(
            RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.BlurTransformation(finalRadius))
        )
        .into(imageView)
}

fun ImageView.loadImage(imageUrl: String?) {
    ImageLoader.with(context)?.load(imageUrl)
        ?.skipMemoryCache(false)
        ?.dontAnimate()
        ?.into(this)
}
