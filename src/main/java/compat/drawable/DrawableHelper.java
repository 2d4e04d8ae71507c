package compat.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.j0_2;

/**
 * The lint suppression covers the restricted appcompat call below.
 */
@SuppressLint({"RestrictedAPI"})
public final class DrawableHelper {
    public static Drawable getDrawable(Context context, int imageView) {
        return j0_2.c().e(context, imageView);
    }
}
