package app.immersion;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.statusbar2.StatusBarUtils;
import coroutines.ByteFormatter;
import order.state.OrderFilterState;
import r2.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import ze.ImmersionStyler;

/**
 * Mirror of ActivityBarHelper. This config drives the navigation bar, and the shared dark config
 * fills in the status bar.
 */
public final class ActivityNavBarHelper extends ImmersionHelper {
    public ActivityNavBarHelper(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner, createConfig());
    }

    private static OrderFilterState createConfig() {
        OrderFilterState createConfig = new OrderFilterState();
        createConfig.first.reset();
        createConfig.second.reset();
        createConfig.expanded = true;
        createConfig.checked = false;
        return createConfig;
    }

    @Override
    public final void applyToActivity(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        OrderFilterState cfg = this.config;
        Intrinsics.checkNotNullParameter(cfg, "config");
        ImmersionStyler.reset(activity);
        // This config's flag goes first and the shared dark flag second, the reverse of
        // ActivityBarHelper.
        ByteFormatter.applyStyle(activity, cfg.checked, CollectionUtils.getImmersionState(activity).darkConfig.checked);
        ImmersionStyler.applyNavBar(activity, cfg);
        // The shared status-bar config is applied only while darkReady is false.
        if (!CollectionUtils.getImmersionState(activity).darkReady) {
            ImmersionStyler.applyStatusBar(activity, CollectionUtils.getImmersionState(activity).darkConfig);
        }
    }

    @Override
    public final void applyToFragment(Fragment fragment) {
        // Fragments go through exitImmersive here, where ActivityBarHelper uses enterImmersive.
        StatusBarUtils.exitImmersive(fragment, this.config, null);
    }
}
