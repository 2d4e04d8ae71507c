/*
 * Turns pages about the Y axis like faces of a cube: the right page hinges on its left edge and
 * the left page on its right edge. Rotation is 90° per unit of position, for example 45° at 0.5,
 * and out-of-range pages are reset to no rotation.
 */
package pager.transform;

import android.view.View;

//翻页动画-立方体
public final class CubePageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {

        view.setPivotX(0);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        view.setPivotX(view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public final void transformOutOfRange(View view) {
        view.setPivotX(view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotationY(0F);
    }
}
