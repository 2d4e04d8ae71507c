/*
 * Records a finger-drawn signature: touch events build a smoothed Path, which is drawn live over
 * an off-screen bitmap and then drawn into that bitmap when the finger lifts. Pen width, pen color
 * and background color come from XML attributes and go onto the one paint used for both live and
 * finished strokes. The bitmap and its canvas exist only after the first size change, so clear and
 * getSignBitmap need the view laid out. getSignBitmap returns either the whole bitmap or a crop
 * around the ink plus a margin.
 */
package com.cj.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cj.common.R

class CJSignView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {

    /**
     * Holds only the stroke from the current finger-down to finger-up; it is reset once drawn into
     * the bitmap.
     */
    var path: Path
    var x: Float? = 0.0f
    var y: Float? = 0.0f
    var gesturePaint:Paint
    lateinit var cacheCanvas:Canvas
    var penWidth : Float = 10f
    /**
     * 笔的颜色
     */
    var penColor : Int = Color.BLACK

    var backColor : Int = Color.parseColor("#00FFFFFF")
    /**
     * 画布
     */
    lateinit var cacheBitmap:Bitmap

    /**
     * Set on the first move and reset by clear and onSizeChanged, so a tap with no movement leaves
     * it false.
     */
    var isTouched : Boolean = false

    init {
        context.obtainStyledAttributes(attrs,R.styleable.CJSignView).apply {
            penWidth = getDimension(R.styleable.CJSignView_cj_sign_pen_width,10f)
            penColor = getColor(R.styleable.CJSignView_cj_sign_pen_color,Color.BLACK)
            backColor = getColor(R.styleable.CJSignView_cj_sign_background_color,Color.parseColor("#00FFFFFF"))
            recycle()
        }
        gesturePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color  = penColor
            strokeWidth = penWidth
            style = Paint.Style.STROKE
        }
        path = Path()

    }

    /**
     * 清除空白的部分
     */
    private fun clearBlank(bp:Bitmap,blank:Int):Bitmap {
        val h = bp.height
        val w = bp.width
        // The bitmap starts filled with a zero-alpha background, which leaves its pixels at zero,
        // so any zero-alpha color is compared as Color.TRANSPARENT.
        val backColor = if (Color.alpha(this.backColor) == 0) Color.TRANSPARENT else this.backColor
        var top = 0
        var left = 0
        var right = 0
        var button = 0
        var pixs = IntArray(w)
        var isStop = false
        // Reads one row at a time from the top and stops at the first row holding a non-background
        // pixel.
        for(y in 0 until h) {
            bp.getPixels(pixs,0,w, 0,y,w,1);
            for(pixl in pixs) {
                if(pixl != backColor) {
                    top = y
                    isStop = true
                    break
                }
            }
            if(isStop) {
                break
            }
        }
        isStop = false
        for(y in (0..h-1).reversed()) {
            bp.getPixels(pixs,0,w, 0,y,w,1);
            for( pixl in pixs) {
                if(pixl != backColor) {
                    button = y
                    isStop = true
                    break
                }
            }
            if(isStop) {
                break
            }
        }
        pixs  = IntArray(h)
        isStop = false
        for(x in 0 until w) {
            bp.getPixels(pixs,0,1,x,0,1,h)
            for (pixl in pixs) {
                if (pixl!= backColor) {
                    left = x
                    isStop = true
                    break
                }
            }
            if(isStop) {
                break
            }
        }
        isStop = false
        for(x in (1 until w).reversed()) {
            bp.getPixels(pixs,0,1,x,0,1,h)
            for (pixl in pixs) {
                if (pixl!= backColor) {
                    right = x
                    isStop = true
                    break
                }
            }
            if(isStop) {
                break
            }
        }
        // Margins are clamped to the bitmap: ink in rows 40 to 60 of a 100-pixel-high bitmap with
        // blank 10 gives top 30 and button 70, so the crop is 41 rows high.
        left = if (left-blank >0 ) (left-blank) else  0
        top = if (top-blank >0 ) (top-blank) else  0
        right = if (right+blank > w-1) (w-1) else  (right+blank)
        button = if (button+blank >h-1) (h-1) else  (button+blank)
        // Width and height are right-left+1 and button-top+1, so the last ink column and row are
        // kept and the result is at least 1x1.
        return Bitmap.createBitmap(bp,left,top,right-left+1,button-top+1)
    }

    /**
     * 按下(获取当前X,Y坐标信息)
     * @param event
     */
    private fun touchDown(event: MotionEvent){
        path.reset()
        val x = event.x
        val y = event.y
        this.x = x
        this.y = y
        path.moveTo(x, y)
    }

    /**
     * 移动：实现贝塞尔曲线连接道路
     */
    private fun touchMove(event: MotionEvent) {
        val x : Float = event.x
        val y : Float = event.y
        val previousX : Float = this.x!!
        val previousY : Float = this.y!!
        val distanceX : Float = Math.abs(x - previousX)
        val distanceY : Float = Math.abs(y - previousY)
        // Moves under 3 pixels on both axes are ignored and the previous point is kept, so jitter
        // adds no segments.
        if (distanceX >= 3 || distanceY >= 3) {
            //计算贝塞尔点
            val cX : Float = (x + previousX) / 2
            val cY : Float = (y + previousY) / 2
            //计算贝塞尔曲线
            path.quadTo(previousX, previousY, cX, cY)
            this.x = x
            this.y = y
        }
    }

    /**
     * 清空画布
     */
    fun clear() {
        isTouched = false
        gesturePaint.color = penColor
        // CLEAR mode wipes every pixel, then the background color is drawn back on.
        cacheCanvas.drawColor(backColor, PorterDuff.Mode.CLEAR)
        cacheCanvas.drawColor(backColor)
        gesturePaint.color = penColor
        invalidate()
    }

    fun getSignBitmap(isClearBlank:Boolean,blank:Int):Bitmap {
        // Without cropping, the bitmap being drawn into is returned, so later strokes or clear
        // change it.
        return if (isClearBlank) clearBlank(cacheBitmap,blank) else cacheBitmap
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //将缓存画布上绘制的内容显示出来
        canvas?.drawBitmap(cacheBitmap, 0f, 0f, gesturePaint)
        //当前绘制的路径
        canvas?.drawPath(path, gesturePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new bitmap on every size change drops any signature drawn at the old size.
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        cacheCanvas = Canvas(cacheBitmap)
        cacheCanvas.drawColor(backColor)
        isTouched = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> touchDown(event)
            MotionEvent.ACTION_UP -> {
                // Lifting the finger draws the stroke into the bitmap, and resetting the path
                // keeps onDraw from drawing it a second time.
                cacheCanvas.drawPath(path, gesturePaint)
                path.reset()
            }
            MotionEvent.ACTION_MOVE -> {
                isTouched = true
                touchMove(event)
            }
        }
        // Every event triggers a redraw, and returning true keeps the rest of the gesture's events
        // coming to this view.
        invalidate()
        return true
    }

}
