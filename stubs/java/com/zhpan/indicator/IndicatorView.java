// Stand-in for the page indicator (io.github.zhpanvip viewpagerindicator, not served): a row of
// dots, the current page's dot in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0xFFDBDADA;
    private int checkedColor = 0xFF6AB4FF;
    private float normalWidth = 12;
    private float checkedWidth = 12;
    private int pageSize;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setSliderWidth(float normalWidth, float checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        requestLayout();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        current = 0;
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The gap between dots is always the normal width in this stub, unlike the library, which
        // sets the gap separately through setSliderGap.
        float gap = normalWidth;
        int w = pageSize == 0 ? 0 : (int) (normalWidth * (pageSize - 1) + checkedWidth + gap * (pageSize - 1));
        int h = (int) Math.max(normalWidth, checkedWidth);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0, cy = getHeight() / 2f, gap = normalWidth;
        for (int i = 0; i < pageSize; i++) {
            float width = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? checkedColor : normalColor);
            float r = Math.min(width, getHeight()) / 2f;
            canvas.drawRoundRect(x, cy - r, x + width, cy + r, r, r, paint);
            x += width + gap;
        }
    }
}
