/*
 * Base for bar-styling helpers. It pairs a lifecycle owner with an OrderFilterState config, and
 * applyToOwner picks the subclass's activity or fragment hook by the owner's runtime type.
 * setBarColor edits the config in place, so a new colour shows only when an apply method runs
 * afterwards.
 */
package app.immersion;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import order.state.FilterItem;
import order.state.OrderFilterState;

public abstract class ImmersionHelper {
    /**
     * Same object for the helper's whole lifetime, though its contents change; subclasses pass it
     * to BarStyler.
     */
    public final OrderFilterState config;
    public final LifecycleOwner owner;

    public abstract void applyToActivity(FragmentActivity fragmentActivity);

    public abstract void applyToFragment(Fragment fragment);

    public ImmersionHelper(LifecycleOwner lifecycleOwner, OrderFilterState immersionState) {
        this.owner = lifecycleOwner;
        this.config = immersionState;
    }

    public final void applyToOwner() {
        LifecycleOwner hostOwner = this.owner;
        // An owner that is neither a FragmentActivity nor a Fragment gets no styling and no error.
        if (hostOwner instanceof FragmentActivity) {
            applyToActivity((FragmentActivity) hostOwner);
        } else if (hostOwner instanceof Fragment) {
            applyToFragment((Fragment) hostOwner);
        }
    }

    /**
     * Only the first state of the config changes (to the colour value given, not a resource id); the
     * second stays as it was.
     */
    public final void setBarColor(int statusAndNavColor) {
        FilterItem statusBar = this.config.getFirst();
        statusBar.setDrawableRes(-1);
        statusBar.setColorRes(-1);
        statusBar.setColor(statusAndNavColor);
    }
}
