package app.immersion;

import android.content.Context;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

import order.state.FilterItem;
import order.state.OrderFilterState;

/**
 * Applies a bar config to the window (in place of the bar library's own styler, which is not in the
 * tree): first = the bar's colour, checked = dark icons for a light bar, expanded = content stays
 * inside the bars.
 */
final class BarStyler {
    private BarStyler() {
    }

    static void styleStatusBar(FragmentActivity activity, OrderFilterState config) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, config.getExpanded());
        window.setStatusBarColor(color(activity, config.getFirst()));
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(config.getChecked());
    }

    static void styleNavigationBar(FragmentActivity activity, OrderFilterState config) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, config.getExpanded());
        window.setNavigationBarColor(color(activity, config.getFirst()));
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(config.getChecked());
    }

    private static int color(Context context, FilterItem item) {
        return item.getColorRes() != -1 ? ContextCompat.getColor(context, item.getColorRes()) : item.getColor();
    }
}
