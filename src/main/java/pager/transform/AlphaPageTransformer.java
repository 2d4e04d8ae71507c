package pager.transform;

import android.view.View;

import b0.a0_2;
import b0.k0_2;

import java.util.WeakHashMap;

public final class AlphaPageTransformer extends BasePageTransformer {

    @Override
    public final void transformPageRight(View view, float position) {
        // Alpha fades from 1 at the centre to 0.4 one page away: position 0.5 gives 0.7.
        view.setAlpha(0.4f + (1 - position) * 0.6f);
    }

    @Override
    public final void transformPageLeft(View view, float position) {
        // The same curve, mirrored for the left side.
        view.setAlpha(0.4f + (1 + position) * 0.6f);
    }

    @Override
    public final void transformOutOfRange(View view) {
        // 读取静态字段，确保 a0_2 已初始化
        WeakHashMap<View, k0_2> animatorMap = a0_2.a;
        view.setAlpha(0f);
    }
}
