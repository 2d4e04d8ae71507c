/*
 * Zooms pages about their centre while a negative translation pins them in place. Mode 0 disables
 * the effect and any other value enables it. Both sides shrink toward zero with distance and turn
 * transparent past ±0.95. Out-of-range pages are left alone.
 */
package pager.transform;

import android.view.View;


// 翻页动画-淡入淡出
public final class ZoomFadePageTransformer extends BasePageTransformer {

    /**
     * With 0, both hooks return without changes; every other value takes the default branch.
     */
    public final int mode;

    public ZoomFadePageTransformer(int m) {
        this.mode = m;
    }

    @Override
    public final void transformPageRight(View view, float position) {
        int i = this.mode;
        switch (i) {
            case 0:
                return;
            case 1:
            default:
                //双向缩放
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                // Scale is 1 − position, for example 0.5 at position 0.5, reaching 0 at 1.
                view.setScaleX(1 - position);
                view.setScaleY(1 - position);
                if (position > 0.95f) {
                    view.setAlpha(0);
                } else {
                    view.setAlpha(1);
                }
                return;
        }

    }

    @Override
    public final void transformPageLeft(View view, float position) {
        int i = this.mode;
        switch (i) {
            case 0:
                return;
            case 1:
            default:
                //双向缩放
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                // Mirror of the right side: position −0.5 gives scale 0.5, and −1 gives 0.
                view.setScaleX(position + 1);
                view.setScaleY(position + 1);
                if (position < -0.95f) {
                    view.setAlpha(0);
                } else {
                    view.setAlpha(1);
                }
        }

    }

    @Override
    public final void transformOutOfRange(View view) {
    }
}
