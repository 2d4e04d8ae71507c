/*
 * Squashes pages vertically by their distance from centre, clamped at 0.8. scaleY is 0.9 at ±0.1,
 * and 0.8 from ±0.2 outward and out of range.
 */
package pager.transform;

import android.view.View;

//翻页动画-变焦
public final class ScalePageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {
        view.setScaleY(Math.max(0.8f, 1 - Math.abs(position)));
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        view.setScaleY(Math.max(0.8f, 1 - Math.abs(position)));
    }

    @Override
    public final void transformOutOfRange(View view) {
        view.setScaleY(0.8f);
    }


}
