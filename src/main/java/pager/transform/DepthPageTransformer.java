/*
 * Leaves the left page untouched and pins the right page in place with a negative translation
 * while it fades and shrinks. For example, at 0.5 alpha is 0.5 and scale 0.9; out-of-range pages
 * only get alpha 0.
 */
package pager.transform;

import android.view.View;


//翻页动画-深度
public final class DepthPageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {
        view.setAlpha(1 - position);
        view.setTranslationX(-view.getWidth() * position);
        // Scale the page down (between 0.8 and 1)
        float scaleFactor = 0.8f + (1 - 0.8f) * (1 - position);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    @Override
    public final void transformOutOfRange(View view) {
        view.setAlpha(0f);
    }

}
