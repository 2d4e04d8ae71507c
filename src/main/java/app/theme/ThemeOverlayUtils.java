package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Wraps a context in the material theme overlay given by the view's attributes, then reapplies the
 * view's own theme on top of it.
 */
public final class ThemeOverlayUtils {

    /**
     * Order matters: index 0 is android:theme and index 1 is the library's theme, read below by
     * position.
     */
    public static final int[] themeAttrs = new int[]{
        android.R.attr.theme,
        R.attr.theme};
    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    public static Context createOverlayContext(Context context, AttributeSet attrs,
        int defStyleAttr, int defStyleRes) {
        // Obtain the MTC overlay theme id.
        TypedArray overlayArray =
            context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // A resource id of 0 means no overlay was set, and the context is then returned unchanged.
        int themeOverlayId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();

        // Check if context is already wrapped
        boolean contextAlreadyWrapped =
            context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;

        // Wrap the context only if there is an overlay theme.
        if (themeOverlayId != 0 && !contextAlreadyWrapped) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeOverlayId);

            // Read android:theme from the original context, falling back to the library's theme attribute.
            TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
            int appCompatThemeId = ta.getResourceId(0, 0);
            int mtcThemeId = ta.getResourceId(1, 0);
            ta.recycle();

            int appThemeId = appCompatThemeId != 0 ? appCompatThemeId : mtcThemeId;

            // Apply the app theme on top of the overlay theme.
            if (appThemeId != 0) {
                // Forcing true lets the view's theme override the overlay's values for attributes
                // both define.
                themedContext.getTheme().applyStyle(appThemeId, true);
            }
            return themedContext;
        }

        return context;
    }

}
