/*
 * Holds the right page still by cancelling its slide, so the left page moves over it. Left and
 * out-of-range pages are untouched.
 */
package pager.transform;

import android.view.View;

// 翻页动画-滑动
public final class SlidePageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {
        view.setTranslationX(-view.getWidth() * position);
    }

    @Override
    public final void transformPageLeft(View view, float position) {}

    @Override
    public final void transformOutOfRange(View view) {
    }
}
