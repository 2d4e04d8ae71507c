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
 * This config drives the status bar. The activity's shared light config fills in the navigation
 * bar.
 */
public final class ActivityBarHelper extends ImmersionHelper {
    public ActivityBarHelper(LifecycleOwner lifecycleOwner) {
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
        // The shared light flag goes first and this config's flag second; ActivityNavBarHelper
        // passes them the other way round.
        ByteFormatter.applyStyle(activity, CollectionUtils.getImmersionState(activity).lightConfig.checked, cfg.checked);
        ImmersionStyler.applyStatusBar(activity, cfg);
        // The shared navigation config is applied only while lightReady is false.
        if (!CollectionUtils.getImmersionState(activity).lightReady) {
            ImmersionStyler.applyNavBar(activity, CollectionUtils.getImmersionState(activity).lightConfig);
        }
    }

    @Override
    public final void applyToFragment(Fragment fragment) {
        // Fragments go through enterImmersive here.
        StatusBarUtils.enterImmersive(fragment, this.config, null);
    }
}
