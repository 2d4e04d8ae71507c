/*
 * Fades neighbouring pages linearly: alpha is 1 at position 0 and 0.4 at ±1, for example 0.7 at
 * 0.5. Pages beyond one width are hidden.
 */
package pager.transform;

import android.view.View;


public final class AlphaPageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {
        view.setAlpha(0.4f + (1 - position) * 0.6f);
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        view.setAlpha(0.4f + (1 + position) * 0.6f);
    }

    @Override
    public final void transformOutOfRange(View view) {
        view.setAlpha(0f);
    }
}
