/*
 * Flips pages in place: the translation cancels the pager's slide, and rotationY is 180° per unit
 * of position. A page turned to 90° or more (|position| ≥ 0.5) is made invisible so its mirrored
 * back does not show. Out-of-range pages are left as they are.
 */
package pager.transform;

import android.view.View;

// 翻页动画-翻转
public final class FlipPageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {
        view.setTranslationX(-view.getWidth() * position);
        view.setRotationY(180 * position);
        if (position < 0.5) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        view.setTranslationX(-view.getWidth() * position);
        view.setRotationY(180 * position);
        if (position > -0.5) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void transformOutOfRange(View view) {
    }

}
