/*
 * Status-bar helper: it builds its own default OrderFilterState when constructed, and on apply it
 * passes that state with the activity to BarStyler.styleStatusBar. A fragment owner is redirected
 * to its host activity, so both kinds of owner go through one styling path.
 */
package app.immersion;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import order.state.OrderFilterState;
import kotlin.jvm.internal.Intrinsics;

/**
 * This config drives the status bar.
 */
public final class ActivityBarHelper extends ImmersionHelper {
    public ActivityBarHelper(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner, createConfig());
    }

    /**
     * Both filter items are reset, then expanded is set true and checked false. Each call makes a
     * new object, so setBarColor on one helper leaves other helpers untouched.
     */
    private static OrderFilterState createConfig() {
        OrderFilterState createConfig = new OrderFilterState();
        createConfig.getFirst().reset();
        createConfig.getSecond().reset();
        createConfig.setExpanded(true);
        createConfig.setChecked(false);
        return createConfig;
    }

    @Override
    public final void applyToActivity(FragmentActivity activity) {
        // These checks throw before any styling if the activity or the config is null.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        OrderFilterState cfg = this.config;
        Intrinsics.checkNotNullParameter(cfg, "config");
        BarStyler.styleStatusBar(activity, cfg);
    }

    @Override
    public final void applyToFragment(Fragment fragment) {
        // A fragment's bar is its activity's window bar.
        applyToActivity(fragment.requireActivity());
    }
}
