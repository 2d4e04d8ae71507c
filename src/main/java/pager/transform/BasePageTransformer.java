/*
 * Base for the pager transformers here: it recomputes each page's offset from its own layout and
 * hands it to one of three hooks, for left, right or out-of-range pages.
 */
package pager.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public final void transformPage(View view, float pagerPosition) {
        if (!(view.getParent() instanceof ViewPager)) {
            return;
        }
        ViewPager viewPager = (ViewPager) view.getParent();
        int viewWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        //基准线 即偏移位置为0的分割线
        int basePosition = viewPager.getScrollX() + viewPager.getPaddingLeft();
        // The pagerPosition argument is ignored. For example, content width 1000, scrollX 1000,
        // padding 0 and left 1500 give 0.5, which goes to transformPageRight. A zero width gives
        // NaN or infinity, and both end up out of range.
        float position = (view.getLeft() - basePosition)/ ((float) viewWidth * 1.0f);
        if (position < -1) {
            transformOutOfRange(view);
        } else if (position <= 0) {  // [-1, 0]
            transformPageLeft(view, position);
        } else if (position <= 1) {  // (0, 1]
            transformPageRight(view, position);
        } else {
            transformOutOfRange(view);
        }

    }

    public abstract void transformPageRight(View v, float position);   //position值域(0,1]

    public abstract void transformPageLeft(View v, float position);   //position值域[-1,0]

    public abstract void transformOutOfRange(View v);

}
