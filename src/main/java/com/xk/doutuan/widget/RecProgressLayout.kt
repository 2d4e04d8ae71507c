/*
 * Relative layout that strokes a rectangular progress track around its four edges and, when a text
 * size is given, centres a percentage label among its children. The constructor turns styled
 * attributes into fields and two stroke paints. onDraw first paints the whole track in the
 * background colour. It then converts currentProgress into a distance along the perimeter and
 * draws edge by edge from the chosen corner in the chosen direction, using four edge helpers that
 * take an absolute end coordinate. setProgress stores a new percentage and invalidates, so the
 * next onDraw repaints both the track and the label.
 */
package com.xk.doutuan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.xk.doutuan.R

class RecProgressLayout : RelativeLayout {

    /**
     * Stroke width for both paints, and the inset used to place every line. Lines sit
     * progressWidth / 2 from the border so the whole stroke stays inside the view. Each edge stops
     * one progressWidth short of one corner, so each corner square is covered by exactly one edge.
     */
    var progressWidth = 0f
    var progressColor = 0
    var progressBgColor = 0
    /**
     * Start corner, inferred from which edge each case draws first: 0 is top-left, 1 top-right, 2
     * bottom-right and 3 bottom-left. Any other value matches no branch in onDraw, so only the
     * background track is drawn.
     */
    var startPoint = 0
    /**
     * 0 means clockwise and any other value counter-clockwise. It also decides which end each edge
     * helper starts from.
     */
    var orientation = 0
    /**
     * Percentage of the track to fill, read against 0..100. Nothing clamps it.
     */
    var currentProgress = 0
    private val bgPaint: Paint
    private val progressPaint: Paint
    var textSize = 0f
    var textColor = 0
    var textView: TextView? = null
    /**
     * A single params object, reused each time onDraw re-adds the label.
     */
    var textLayoutParams: LayoutParams

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // TypedArray indices are positions within R.styleable.RecProgressLayout, so they must
        // follow that declaration's order. The defaults are a 1 px stroke, green on transparent,
        // top-left start, clockwise, black text, no label and 0%.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecProgressLayout)
        progressWidth = typedArray.getDimension(4, 1f)
        progressColor = typedArray.getColor(
            3,
            Color.GREEN
        )
        progressBgColor =
            typedArray.getColor(2, Color.TRANSPARENT)
        startPoint = typedArray.getInteger(5, 0)
        orientation = typedArray.getInteger(1, 0)
        textColor = typedArray.getColor(6, Color.BLACK)
        textSize = typedArray.getDimension(7, 0f)
        currentProgress = typedArray.getInteger(0, 0)
        // Every value is read before recycle, because the TypedArray must not be used after it.
        typedArray.recycle()
        // 背景进度条画笔
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint.color = progressBgColor
        bgPaint.strokeWidth = progressWidth
        bgPaint.style = Paint.Style.STROKE
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.color = progressColor
        progressPaint.strokeWidth = progressWidth
        progressPaint.style = Paint.Style.STROKE
        // The label exists only when a nonzero text size is set. getDimension already returned
        // pixels, hence COMPLEX_UNIT_PX.
        if (textSize != 0f) {
            textView = TextView(context)
            textView!!.setTextColor(textColor)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        textLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A ViewGroup skips onDraw unless this flag is cleared, so without it no track would
        // appear.
        setWillNotDraw(false)
    }

    /**
     * 画边线
     *
     * @param canvas
     * @param paint  笔
     * @param endX   endX
     */
    private fun drawTopEdge(canvas: Canvas?, paint: Paint, endX: Float) {
        // Top line at y = progressWidth / 2. Clockwise it starts at x = progressWidth, leaving the
        // top-left square to the left edge. Counter-clockwise it starts at width − progressWidth.
        // endX is an absolute x.
        if (orientation == 0) {
            canvas?.drawLine(
                progressWidth,
                progressWidth / 2,
                endX,
                progressWidth / 2,
                paint
            )
        } else {
            canvas?.drawLine(
                width - progressWidth,
                progressWidth / 2,
                endX,
                progressWidth / 2,
                paint
            )
        }
    }

    private fun drawRightEdge(canvas: Canvas?, paint: Paint, endY: Float) {
        // Right line at x = width − progressWidth / 2. Clockwise it runs down from y =
        // progressWidth; counter-clockwise it runs up from height − progressWidth.
        if (orientation == 0) {
            canvas?.drawLine(
                width - progressWidth / 2,
                progressWidth,
                width - progressWidth / 2,
                endY,
                paint
            )
        } else {
            canvas?.drawLine(
                width - progressWidth / 2,
                height - progressWidth,
                width - progressWidth / 2,
                endY,
                paint
            )
        }
    }

    private fun drawBottomEdge(canvas: Canvas?, paint: Paint, endX: Float) {
        // Bottom line at y = height − progressWidth / 2. Clockwise it runs left from width −
        // progressWidth; counter-clockwise it runs right from progressWidth.
        if (orientation == 0) {
            canvas?.drawLine(
                width - progressWidth,
                height - progressWidth / 2,
                endX,
                height - progressWidth / 2,
                paint
            )
        } else {
            canvas?.drawLine(
                progressWidth,
                height - progressWidth / 2,
                endX,
                height - progressWidth / 2,
                paint
            )
        }
    }

    private fun drawLeftEdge(canvas: Canvas?, paint: Paint, endY: Float) {
        // Left line at x = progressWidth / 2. Clockwise it runs up from height − progressWidth;
        // counter-clockwise it runs down from progressWidth.
        if (orientation == 0) {
            canvas?.drawLine(
                progressWidth / 2,
                height - progressWidth,
                progressWidth / 2,
                endY,
                paint
            )
        } else {
            canvas?.drawLine(progressWidth / 2, progressWidth, progressWidth / 2, endY, paint)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val isClockWise = orientation == 0
        val bgPaint = bgPaint
        // The background track ends each edge at the far side from its start, so the full
        // rectangle is drawn in either direction.
        if (isClockWise) {
            drawTopEdge(canvas, bgPaint, width.toFloat())
            drawRightEdge(canvas, bgPaint, height.toFloat())
            drawBottomEdge(canvas, bgPaint, 0f)
            drawLeftEdge(canvas, bgPaint, 0f)
        } else {
            drawTopEdge(canvas, bgPaint, 0f)
            drawRightEdge(canvas, bgPaint, 0f)
            drawBottomEdge(canvas, bgPaint, width.toFloat())
            drawLeftEdge(canvas, bgPaint, height.toFloat())
        }
        // 进度条总长度
        val length: Float =
            (width + height) * 2 - progressWidth * 4 // 都要减去progressWidth，3/4边界多出1/2，4/4边界多出两个progressWidth
        // With the numbers above, progress 40 gives 0.4 × 292 = 116.8.
        val movedLength = currentProgress / 100f * length
        val progressPaint = progressPaint
        // 按起点和方向绘制已走过的进度
        when (startPoint) {
            0 -> if (isClockWise) {
                // Tracing progress 40: 116.8 ≥ 98, so the top is full. Because 40 < 50, the right
                // edge ends at 116.8 − 100 + 4 = 20.8, which is 18.8 below its start at 2, and 98
                // + 18.8 = 116.8.
                if (movedLength < width - progressWidth) {
                    drawTopEdge(canvas, progressPaint, progressWidth + movedLength)
                } else {
                    drawTopEdge(canvas, progressPaint, width.toFloat())
                    if (currentProgress < 50) {
                        drawRightEdge(canvas, progressPaint, movedLength - width + progressWidth * 2)
                    } else {
                        drawRightEdge(canvas, progressPaint, height.toFloat())
                        // 2 × width + height − 3 × progressWidth is the top, right and bottom
                        // lengths together. At progress 80, movedLength is 233.6, which is below
                        // 244, so the bottom ends at 244 − 233.6 = 10.4.
                        if (movedLength < width * 2 + height - progressWidth * 3) {
                            drawBottomEdge(
                                canvas,
                                progressPaint,
                                width * 2 + height - progressWidth * 3 - movedLength
                            )
                        } else {
                            drawBottomEdge(canvas, progressPaint, 0f)
                            // Below 100, length − movedLength is the distance still left, and it
                            // equals the end y because the left edge climbs from height −
                            // progressWidth to 0. At progress 90 it is 292 − 262.8 = 29.2.
                            if (currentProgress != 100) {
                                drawLeftEdge(canvas, progressPaint, length - movedLength)
                            } else {
                                drawLeftEdge(canvas, progressPaint, 0f)
                            }
                        }
                    }
                }
            } else {
                // Counter-clockwise from the top-left corner: down the left edge, right along the
                // bottom, up the right edge, then left along the top.
                if (movedLength < height - progressWidth) {
                    drawLeftEdge(canvas, progressPaint, progressWidth + movedLength)
                } else {
                    drawLeftEdge(canvas, progressPaint, height.toFloat())
                    if (currentProgress < 50) {
                        drawBottomEdge(canvas, progressPaint, progressWidth * 2 + movedLength - height)
                    } else {
                        drawBottomEdge(canvas, progressPaint, width.toFloat())
                        if (movedLength < height * 2 + width - progressWidth * 3) {
                            drawRightEdge(
                                canvas,
                                progressPaint,
                                height * 2 + width - (progressWidth * 3 + movedLength)
                            )
                        } else {
                            drawRightEdge(canvas, progressPaint, 0f)
                            if (currentProgress != 100) {
                                drawTopEdge(canvas, progressPaint, length - movedLength)
                            } else {
                                drawTopEdge(canvas, progressPaint, 0f)
                            }
                        }
                    }
                }
            }
            // Start at the top-right corner. Clockwise: right edge, bottom, left, then top. The
            // counter-clockwise branch below runs top, left, bottom, then right.
            1 -> if (isClockWise) {
                if (movedLength < height - progressWidth) {
                    drawRightEdge(canvas, progressPaint, movedLength + progressWidth)
                } else {
                    drawRightEdge(canvas, progressPaint, height.toFloat())
                    if (currentProgress < 50) {
                        drawBottomEdge(canvas, progressPaint, height + width - movedLength - progressWidth * 2)
                    } else {
                        drawBottomEdge(canvas, progressPaint, 0f)
                        if (movedLength < height * 2 + width - progressWidth * 3) {
                            drawLeftEdge(
                                canvas,
                                progressPaint,
                                height * 2 + width - progressWidth * 3 - movedLength
                            )
                        } else {
                            drawLeftEdge(canvas, progressPaint, 0f)
                            if (currentProgress != 100) {
                                // The top edge starts at progressWidth, so width − (length −
                                // movedLength) equals progressWidth plus the distance reached past
                                // the first three edges.
                                drawTopEdge(canvas, progressPaint, width - (length - movedLength))
                            } else {
                                drawTopEdge(canvas, progressPaint, width.toFloat())
                            }
                        }
                    }
                }
            } else {
                if (movedLength < width - progressWidth) {
                    drawTopEdge(canvas, progressPaint, width - progressWidth - movedLength)
                } else {
                    drawTopEdge(canvas, progressPaint, 0f)
                    if (currentProgress < 50) {
                        drawLeftEdge(canvas, progressPaint, movedLength - width + progressWidth * 2)
                    } else {
                        drawLeftEdge(canvas, progressPaint, height.toFloat())
                        if (movedLength < width * 2 + height - progressWidth * 3) {
                            drawBottomEdge(
                                canvas,
                                progressPaint,
                                progressWidth * 3 + movedLength - width - height
                            )
                        } else {
                            drawBottomEdge(canvas, progressPaint, width.toFloat())
                            if (currentProgress != 100) {
                                drawRightEdge(canvas, progressPaint, length - movedLength)
                            } else {
                                drawRightEdge(canvas, progressPaint, 0f)
                            }
                        }
                    }
                }
            }
            // Start at the bottom-right corner. Clockwise: bottom, left, top, then right.
            // Counter-clockwise: right, top, left, then bottom.
            2 -> if (isClockWise) {
                if (movedLength < width - progressWidth) {
                    drawBottomEdge(canvas, progressPaint, width - progressWidth - movedLength)
                } else {
                    drawBottomEdge(canvas, progressPaint, 0f)
                    if (currentProgress < 50) {
                        drawLeftEdge(canvas, progressPaint, height + width - movedLength - progressWidth * 2)
                    } else {
                        drawLeftEdge(canvas, progressPaint, 0f)
                        if (movedLength < width * 2 + height - progressWidth * 3) {
                            drawTopEdge(
                                canvas,
                                progressPaint,
                                progressWidth * 3 + movedLength - width - height
                            )
                        } else {
                            drawTopEdge(canvas, progressPaint, width.toFloat())
                            if (currentProgress != 100) {
                                drawRightEdge(canvas, progressPaint, height - (length - movedLength))
                            } else {
                                drawRightEdge(canvas, progressPaint, height.toFloat())
                            }
                        }
                    }
                }
            } else {
                if (movedLength < height - progressWidth) {
                    drawRightEdge(canvas, progressPaint, height - movedLength - progressWidth)
                } else {
                    drawRightEdge(canvas, progressPaint, 0f)
                    if (currentProgress < 50) {
                        drawTopEdge(canvas, progressPaint, width + height - movedLength - progressWidth * 2)
                    } else {
                        drawTopEdge(canvas, progressPaint, 0f)
                        if (movedLength < height * 2 + width - progressWidth * 3) {
                            drawLeftEdge(
                                canvas,
                                progressPaint,
                                progressWidth * 3 + movedLength - width - height
                            )
                        } else {
                            drawLeftEdge(canvas, progressPaint, height.toFloat())
                            if (currentProgress != 100) {
                                drawBottomEdge(canvas, progressPaint, width - (length - movedLength))
                            } else {
                                drawBottomEdge(canvas, progressPaint, width.toFloat())
                            }
                        }
                    }
                }
            }
            // Start at the bottom-left corner. Clockwise: left, top, right, then bottom.
            // Counter-clockwise: bottom, right, top, then left.
            3 -> if (isClockWise) {
                if (movedLength < height - progressWidth) {
                    drawLeftEdge(canvas, progressPaint, height - progressWidth - movedLength)
                } else {
                    drawLeftEdge(canvas, progressPaint, 0f)
                    if (currentProgress < 50) {
                        drawTopEdge(canvas, progressPaint, movedLength - height + progressWidth * 2)
                    } else {
                        drawTopEdge(canvas, progressPaint, width.toFloat())
                        if (movedLength < height * 2 + width - progressWidth * 3) {
                            drawRightEdge(
                                canvas,
                                progressPaint,
                                movedLength + progressWidth * 3 - height - width
                            )
                        } else {
                            drawRightEdge(canvas, progressPaint, height.toFloat())
                            if (currentProgress != 100) {
                                drawBottomEdge(canvas, progressPaint, length - movedLength)
                            } else {
                                drawBottomEdge(canvas, progressPaint, 0f)
                            }
                        }
                    }
                }
            } else {
                if (movedLength < width - progressWidth) {
                    drawBottomEdge(canvas, progressPaint, progressWidth + movedLength)
                } else {
                    drawBottomEdge(canvas, progressPaint, width.toFloat())
                    if (currentProgress < 50) {
                        drawRightEdge(canvas, progressPaint, width + height - (progressWidth * 2 + movedLength))
                    } else {
                        drawRightEdge(canvas, progressPaint, 0f)
                        if (movedLength < width * 2 + height - progressWidth * 3) {
                            drawTopEdge(
                                canvas,
                                progressPaint,
                                width * 2 + height - (progressWidth * 3 + movedLength)
                            )
                        } else {
                            drawTopEdge(canvas, progressPaint, 0f)
                            if (currentProgress != 100) {
                                drawLeftEdge(canvas, progressPaint, height - (length - movedLength))
                            } else {
                                drawLeftEdge(canvas, progressPaint, height.toFloat())
                            }
                        }
                    }
                }
            }
        }
        // On every draw, the label is removed and added again, centred, with the current value, so
        // progress 40 shows "40%".
        if (textView != null) {
            removeView(textView)
            val text = "$currentProgress%"
            textView?.setText(text)
            textLayoutParams.addRule(CENTER_IN_PARENT)
            textView?.setLayoutParams(textLayoutParams)
            addView(textView)
        }
    }

    /**
     * Stores the value as given, with no range check, and requests a redraw that recomputes the
     * track and the label.
     */
    fun setProgress(progress: Int) {
        currentProgress = progress
        invalidate()
    }
}
