/*
 * Swings pages around their bottom-centre point by 15° per unit of position, using the same
 * formula on both sides. For example, position −1 gives −15° and 0.5 gives 7.5°; out-of-range
 * pages are reset to 0°.
 */
package pager.transform;

import android.view.View;

//翻页动画-旋转
public final class RotatePageTransformer extends BasePageTransformer {

    /**
     * Degrees of rotation at a full page offset of ±1.
     */
    private static final float ROT_MOD = 15f;

    @Override
    public final void transformPageRight(View view, float position) {
        final float width = view.getMeasuredWidth();
        final float height = view.getMeasuredHeight();

        final float rotation = ROT_MOD * position;
        view.setPivotX(width * 0.5f);
        // With the pivot on the bottom edge, the top of the page sweeps sideways while the bottom
        // barely moves.
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        final float width = view.getMeasuredWidth();
        final float height = view.getMeasuredHeight();

        final float rotation = ROT_MOD * position;
        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    public final void transformOutOfRange(View view) {
        final float width = view.getMeasuredWidth();
        final float height = view.getMeasuredHeight();

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(0F);
    }
}
