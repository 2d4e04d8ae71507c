/*
 * Static wrapper that loads a drawable by resource id through AppCompatResources, which also
 * inflates vector drawables on older platform versions.
 */
package compat.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

@SuppressLint({"RestrictedAPI"})
public final class DrawableHelper {
    public static Drawable getDrawable(Context context, int imageView) {
        return AppCompatResources.getDrawable(context, imageView);
    }
}
