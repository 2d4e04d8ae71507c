/*
 * Scales pages in one of two ways chosen by mode. With 0, pages shrink only horizontally toward
 * the edge facing the centre page. Any other value scales both axes about the centre while a
 * negative translation pins the page in place. Out-of-range pages are left alone.
 */
package pager.transform;

import android.view.View;

//翻页动画-缩放
public final class ZoomOutPageTransformer extends BasePageTransformer {

    public final int mode;

    public ZoomOutPageTransformer(int m) {
        this.mode = m;
    }

    @Override
    public final void transformPageRight(View view, float position) {
        int i = mode;
        switch (i) {
            case 0:
                // Mode 0: with the pivot on the left edge, the right page narrows toward it, for
                // example scaleX 0.5 at position 0.5, and alpha is reset to 1.
                view.setPivotX(0);
                view.setScaleX(1 - position);
                view.setAlpha(1);
                return;
            case 1:
            default:
                //双向缩放
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                // Unlike the left side, this grows the right page, for example scale 1.5 at 0.5.
                // The page is hidden past 0.95.
                view.setScaleX(position + 1);
                view.setScaleY(position + 1);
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
        int i = mode;
        switch (i) {
            case 0:
                // [-1, 0]
                view.setPivotX(view.getWidth());
                view.setScaleX(position + 1f);
                return;
            case 1:
            default:
                //双向缩放
                view.setTranslationX(-view.getWidth() * position);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                view.setScaleX(position + 1);
                view.setScaleY(position + 1);
                if (position < -0.95f) {
                    view.setAlpha(0);
                } else {
                    view.setAlpha(1);
                }
                return;
        }

    }

    @Override
    public final void transformOutOfRange(View view) {
    }
}
