/*
 * Scales ViewPager2 pages by their offset from the center, shrinking each page to minScale one
 * page away. It also moves the horizontal pivot so that a page shrinks toward the center, keeping
 * the vertical pivot at mid-height.
 */
package transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class CenterScalePageTransformer implements ViewPager2.PageTransformer {
    public final float minScale;

    public CenterScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.PageTransformer
    public final void transformPage(View view, float f) {
        int width = view.getWidth();
        view.setPivotY(view.getHeight() / 2.0f);
        view.setPivotX(((float) width) / 2.0f);
        float f3 = this.minScale;
        if (f < -1.0f) {
            view.setScaleX(f3);
            view.setScaleY(f3);
            view.setPivotX((float) width);
        } else if (f <= 1.0f) {
            // Between -1 and 1 the scale rises linearly to 1 at the center. Example: with minScale
            // 0.8, offset -0.5 gives scale 0.9 with the pivot at 0.75 of the width, and offset 0.5
            // gives 0.9 with the pivot at 0.25 of the width.
            if (f < 0.0f) {
                float f4 = ((f + 1.0f) * (1.0f - f3)) + f3;
                view.setScaleX(f4);
                view.setScaleY(f4);
                view.setPivotX((((-f) * 0.5f) + 0.5f) * ((float) width));
            } else {
                float f5 = 1.0f - f;
                float f6 = ((1.0f - f3) * f5) + f3;
                view.setScaleX(f6);
                view.setScaleY(f6);
                view.setPivotX(((float) width) * f5 * 0.5f);
            }
        } else {
            view.setPivotX(0.0f);
            view.setScaleX(f3);
            view.setScaleY(f3);
        }
    }
}
