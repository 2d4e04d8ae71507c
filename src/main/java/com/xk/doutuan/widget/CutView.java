/*
 * Draws and edits a horizontal crop band that spans the view's full width. The rows above and
 * below the band are shaded, and the band gets a white border plus a short handle line on its
 * bottom edge. onMeasure rebuilds the band from topRatio and bottomRatio on every layout pass.
 * onTouchEvent moves the whole band or drags its bottom edge, then redraws. getCutArr and
 * getTopHeight report the result in pixels or as fractions of the height. The mode chosen on
 * ACTION_DOWN decides what ACTION_MOVE does until ACTION_UP or ACTION_CANCEL clears it.
 */
package com.xk.doutuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xk.doutuan.R;

import androidx.core.content.ContextCompat;

public class CutView extends View {
    public Paint borderPaint;

    /**
     * Band edges in view pixels; cutLeft and cutRight start at 0 and at the view width.
     */
    public float cutLeft;
    public float cutTop;
    public float cutRight;
    public float cutBottom;

    public int rectWidth;
    public int rectHeight;

    /**
     * 30% of the view height; while dragging, the bottom edge is kept at least twice this far
     * below cutTop.
     */
    public int minCutHeight;
    /**
     * Half-length of the bottom handle line, one twentieth of the view width.
     */
    public int handleWidth;
    public final boolean dragEnabled = true;

    /**
     * Starting band position as fractions of the height, applied in onMeasure.
     */
    public float topRatio = 0f;
    public float bottomRatio = 1f;

    public int borderStrokeWidth;
    public int handleStrokeWidth;

    public boolean draggingBottom;
    public boolean movingRegion;
    public float lastTouchX, lastTouchY;
    /**
     * Extra distance below cutBottom that still counts as touching the band.
     */
    public float touchMargin = 0;
    public Paint shadePaint;


    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handleStrokeWidth = (int) getResources().getDimension(R.dimen.cut_handle_stroke);
        this.borderStrokeWidth = (int) getResources().getDimension(R.dimen.cut_stroke);
        this.touchMargin = getResources().getDimension(R.dimen.cut_handle_touch);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);
        shadePaint.setColor(ContextCompat.getColor(context, 2131099686));
        shadePaint.setStyle(Paint.Style.FILL);
    }


    public float[] getCutArr() {
        return new float[]{cutLeft, cutTop, cutRight, cutBottom};
    }

    public int getRectHeight() {
        return rectHeight;
    }

    public int getRectWidth() {
        return rectWidth;
    }

    public float[] getTopHeight() {
        // Returns [top offset, band height] as fractions of the height. For example, height 1000,
        // cutTop 200 and cutBottom 800 give [0.2, 0.6]. Before measurement rectHeight is 0, so the
        // float division yields Infinity or NaN.
        float topRatio = cutTop / rectHeight;
        float bottomRatio = (cutBottom - cutTop) / rectHeight;
        return new float[]{topRatio, bottomRatio};
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.rectWidth = getMeasuredWidth();
        this.rectHeight = getMeasuredHeight();
        this.minCutHeight = (int) (rectHeight * .3);
        this.handleWidth = rectWidth / 20;

        // Any earlier drag is lost whenever the view is measured again, because the band is
        // rebuilt from the ratios.
        cutLeft = 0;
        cutRight = rectWidth;
        cutTop = rectHeight * topRatio;
        cutBottom = rectHeight * bottomRatio;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setStrokeWidth(borderStrokeWidth);

        // Half the stroke width; insetting the border rectangle by this keeps the whole stroke
        // inside the band.
        float strokeQ = borderStrokeWidth / 2f;
        float left = cutLeft;
        float right = cutRight;
        canvas.drawRect(0, 0, right, cutTop, shadePaint);
        canvas.drawRect(0, cutBottom, right, rectHeight, shadePaint);
        canvas.drawRect(left + strokeQ,
                cutTop + strokeQ, right - strokeQ, cutBottom - strokeQ, borderPaint);

        borderPaint.setStrokeWidth(handleStrokeWidth);
        // The handle is 2 * handleWidth long, centred on half the band width and sitting on the
        // inset bottom border. A width of 400 gives handleWidth 20, so the line runs from x 180 to
        // 220.
        canvas.drawLine(
                ((cutRight - cutLeft) / 2f) - handleWidth, cutBottom - strokeQ,
                ((cutRight - cutLeft) / 2f) + handleWidth, cutBottom - strokeQ, borderPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                if (lastTouchX >= cutLeft && lastTouchX <= cutRight
                        && lastTouchY >= cutTop && lastTouchY <= (cutBottom + touchMargin)) {
                    // A touch in the lower third of the region (or just below it) drags the bottom edge
                    if (lastTouchY <= (cutBottom + touchMargin)) {
                        // The lower third of the band is the handle zone. With cutTop 100 and
                        // cutBottom 700, touches from y 500 down to 700 plus touchMargin drag the
                        // bottom edge; higher touches move the band.
                        int handleTouchRegion = (int) ((cutBottom - cutTop) / 3f);
                        if (lastTouchY >= (cutBottom - handleTouchRegion)) {
                            if (dragEnabled) draggingBottom = true;
                        }
                    }

                    if (!draggingBottom)
                        movingRegion = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float curTouchX = event.getX();
                float curTouchY = event.getY();
                float deltaX = curTouchX - lastTouchX;
                float deltaY = curTouchY - lastTouchY;

                if (movingRegion) {
                    cutLeft += deltaX;
                    cutRight += deltaX;
                    cutTop += deltaY;
                    cutBottom += deltaY;

                    // Each axis is undone separately, so a move that would push the band out on
                    // one axis still applies on the other. An overshooting step is dropped whole,
                    // so the band can stop short of the edge instead of meeting it.
                    if (cutLeft < 0 || cutRight > rectWidth) {
                        cutLeft -= deltaX;
                        cutRight -= deltaX;
                    }

                    if (cutTop < 0 || cutBottom > rectHeight) {
                        cutTop -= deltaY;
                        cutBottom -= deltaY;
                    }
                } else {
                    if (draggingBottom && dragEnabled) {
                        cutBottom += deltaY;
                        if (cutBottom > rectHeight) {
                            cutBottom = rectHeight;
                        }

                        // This check runs after the height clamp, so the minimum wins when cutTop
                        // + 2 * minCutHeight exceeds the height. For example, height 1000 gives a
                        // minimum band of 600 px.
                        if (cutBottom < cutTop + minCutHeight * 2) {
                            cutBottom = cutTop + minCutHeight * 2;
                        }
                    }
                }
                invalidate();

                // Updated on every move, so each delta is measured from the previous event, not
                // from ACTION_DOWN.
                lastTouchX = curTouchX;
                lastTouchY = curTouchY;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                movingRegion = false;
                draggingBottom = false;
                break;
        }
        // Returns true for every event so that this view keeps receiving the rest of the gesture.
        return true;
    }
}
