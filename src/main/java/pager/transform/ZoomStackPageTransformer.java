/*
 * Stacks neighbouring pages behind the centre one. Each shrinks with distance down to 0.85, shifts
 * toward the centre by part of the shrink margin, and dims with its size. Out-of-range pages get
 * alpha 0.
 */
package pager.transform;

import android.view.View;


// 翻页动画-缩放堆叠
public final class ZoomStackPageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {
        // For example, at 0.1 the scale is 0.9, and from 0.15 on it stays at 0.85. Alpha maps
        // scale 0.85–1 onto 0.65–1, so 0.9 gives about 0.77.
        float scaleFactor = Math.max(0.85f, 1 - position);
        float vertMargin = view.getHeight() * (1 - scaleFactor) / 2;
        float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;
        view.setTranslationX(-horzMargin +  vertMargin / 2);

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);

        // Fade the page relative to its size.
        view.setAlpha(0.65f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.65f));
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        // Mirror of the right side: −0.1 gives 0.9, and the page shifts the other way.
        float scaleFactor = Math.max(0.85f, position + 1);
        float vertMargin = view.getHeight() * (1 - scaleFactor) / 2;
        float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;
        view.setTranslationX(horzMargin - vertMargin / 2);

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);

        // Fade the page relative to its size.
        view.setAlpha(0.65f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.65f));
    }

    @Override
    public final void transformOutOfRange(View view) {
        view.setAlpha(0f);
    }

}
