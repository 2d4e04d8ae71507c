/*
 * Shows one image in a frame that the user can drag with one finger and pinch-scale with two, and
 * reports the image's on-screen rectangle to an optional DragListener after each change.
 * setImageUrl loads a local file with Glide. Once the picture is ready, it sizes the ImageView to
 * half the view's shorter side at the picture's aspect ratio and centres it. centerImage later
 * restores that centred, unscaled state from the same layout sizes. The fields left, top, right
 * and bottom hold the last reported rectangle, and onMeasure sends them again so the normalized
 * values follow the view's new size.
 */
package com.xk.doutuan.dramamaster.view

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import java.io.File
import kotlin.math.sqrt

class PicInPicView(context: DramaHandleActivity) : FrameLayout(context, null) {

    /**
     * Last reported image rectangle in this view's pixel coordinates, shared by centerImage, the
     * touch handler and the Glide callback.
     */
    var left = 0f
    var top = 0f
    var right = 0f
    var bottom = 0f
    /**
     * Re-centres the image at scale 1 using the sizes that setImageUrl wrote into its layout
     * params; e.g. a 1080x1920 view and a 540x960 image give 270, 480, 810, 1440.
     */
    fun centerImage() {
        left = (measuredWidth - imageView.layoutParams.width) * 0.5f
        top = (measuredHeight - imageView.layoutParams.height) * 0.5f
        right = left + imageView.layoutParams.width
        bottom = top + imageView.layoutParams.height
        imageWidth = 0f
        imageHeight= 0f
        scaleFactor = 1f
        lastDistance = 0f
        imageView.scaleX = scaleFactor
        imageView.scaleY = scaleFactor
        imageView.x = left
        imageView.y = top
        dispatchBounds(left, top, right, bottom)
        invalidate()
    }


    /**
     * Receives each rectangle twice, first as fractions of this view's measured size, then in
     * pixels.
     */
    interface DragListener {
        fun onBoundsNormalized(left: Float, top: Float, right: Float, bottom: Float)

        fun onBoundsChanged(left: Float, top: Float, right: Float, bottom: Float)
    }

    /**
     * Scaled on-screen size of the image, recomputed on every move and cleared by centerImage.
     */
    var imageWidth = 0f
    var imageHeight = 0f

    /**
     * Example: left 270 in a 1080-wide view is sent as 0.25.
     */
    fun dispatchBounds(left: Float, top: Float, right: Float, bottom: Float) {

        onDragListener?.onBoundsNormalized(
            left / measuredWidth,
            top / measuredHeight,
            right / measuredWidth,
            bottom / measuredHeight
        )
        onDragListener?.onBoundsChanged(left, top, right, bottom)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    val imageView: ImageView by lazy { ImageView(context) }
    var onDragListener: DragListener? = null
    var draggable = true


    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips its own onDraw by default.
     */
    init {
        imageView.visibility = View.INVISIBLE
        addView(imageView)
        setWillNotDraw(false)
    }


    /**
     * While draggable, every touch is taken from the ImageView and handled in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return draggable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        dispatchBounds(left, top, right, bottom)
    }

    /**
     * Last pointer position for one-finger drags; each move applies only the change since the
     * previous event.
     */
    var downX = 0f
    var downY = 0f
    var scaleFactor = 1f
    /**
     * Distance between the first two pointers at the previous step of a pinch.
     */
    var lastDistance = 0f
    /**
     * Set when a finger lifts during a multi-touch gesture. It blocks one-finger dragging until
     * the next ACTION_DOWN, because downX and downY still hold a position from before the pinch
     * and would make the image jump.
     */
    var doupleUp = false
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!draggable) return false

        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                doupleUp = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount >= 2) {
                    val dx = event.getX(0) - event.getX(1)
                    val dy = event.getY(0) - event.getY(1)
                    lastDistance = sqrt((dx * dx + dy * dy)).toFloat()
                    CJLog.e(lastDistance)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 1 && !doupleUp) {
                    imageView.x += event.x - downX
                    imageView.y += event.y - downY
                    downX = event.x
                    downY = event.y
                } else if (event.pointerCount >= 2) {
                    val dx = event.getX(0) - event.getX(1)
                    val dy = event.getY(0) - event.getY(1)
                    val newDistance = sqrt((dx * dx + dy * dy)).toFloat()
                    // Scale grows by the ratio of pointer distances: 200 px then 300 px multiplies
                    // it by 1.5, and it never drops below 0.1.
                    scaleFactor *= (newDistance / lastDistance)
                    scaleFactor = maxOf(0.1f, scaleFactor)  // 限制最小缩放倍数
                    imageView.scaleX = scaleFactor
                    imageView.scaleY = scaleFactor
                    lastDistance = newDistance
                }
                // Scaling pivots on the image's centre by default while x and y keep the unscaled
                // top-left, so the bounds shift by half the size change: a 540-wide image at scale
                // 1.5 is 810 wide and starts 135 px left of x.
                imageWidth = imageView.scaleX * (imageView.width * 1f)
                imageHeight = imageView.scaleX * (imageView.height * 1f)

                if (imageWidth > imageView.width) {
                    left = imageView.x - ((imageWidth - imageView.width) / 2)
                    top = imageView.y - ((imageHeight - imageView.height) / 2)
                    right = left + imageWidth
                    bottom = top + imageHeight
                } else {

                    // Shrunk image: the visible edge lies inside the unscaled box by half the lost
                    // size.
                    left = imageView.x + ((imageView.width - imageWidth) / 2)
                    top =
                        imageView.y + ((imageView.height * 1f - imageHeight) / 2)
                    right = left + imageWidth
                    bottom = top + imageHeight
                }

                dispatchBounds(left, top, right, bottom)
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                doupleUp = true
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    fun setImageUrl(path: String) {
        // frame(1L) asks Glide for the video frame at 1 microsecond, so a video file shows as a
        // still image.
        Glide.with(context)
            .load(File(path))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // In a portrait view the width becomes half the view width and the height
                    // follows the picture's aspect ratio: a 1080-wide view and a 1000x500 picture
                    // give 540x270. Otherwise the height is half the view height.
                    if (measuredWidth < measuredHeight) {
                        imageView.layoutParams.width = measuredWidth / 2
                        imageView.layoutParams.height =
                            (imageView.layoutParams.width * resource.intrinsicHeight) / resource.intrinsicWidth
                    } else {
                        imageView.layoutParams.height = measuredHeight / 2
                        imageView.layoutParams.width =
                            (imageView.layoutParams.height * resource.intrinsicWidth) / resource.intrinsicHeight
                    }
                    (imageView.layoutParams as LayoutParams).gravity = Gravity.CENTER
                    left = (measuredWidth - imageView.layoutParams.width) * 0.5f
                    top = (measuredHeight - imageView.layoutParams.height) * 0.5f
                    right = left + imageView.layoutParams.width
                    bottom = top + imageView.layoutParams.height
                    CJLog.e(measuredWidth, imageView.layoutParams.width)
                    dispatchBounds(left, top, right, bottom)
                    invalidate()
                    // Returning false lets Glide still put the drawable into the ImageView.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }

            }).frame(1L)
            .into(imageView)
        // into() loads asynchronously, so this runs before onResourceReady.
        imageView.visibility = View.INVISIBLE
    }
}
