/*
 * Dispatches home screen clicks by the kind given at construction: kind 0 is the search entry, and
 * every other value selects the second tab. Users who pass the login check but are not VIP get the
 * signing dialog instead, and a failed check does nothing further here. The tab branch sets label
 * sizes and weights, swaps indicators and content panes, hides the toolbar, then resets feed state
 * and reloads.
 */
package app.home.helper;

import android.graphics.Typeface;
import android.view.View;

import com.xk.doutuan.home.HomeActivity;

import binding.HomeBinding;

import config.ConfigHelper;

public final class HomeClickListener implements View.OnClickListener {
    /**
     * Only 0 is matched explicitly; any other value, not just 1, falls to the tab branch.
     */
    public final int kind;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity homeActivity, int kind) {
        this.kind = kind;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        HomeActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Opens the search page for VIP users after the login check.
                int defaultValue = HomeActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.checkLogin()) {
                    if (ConfigHelper.isVip()) {
                        // The search route is opened with an empty string for keywords.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/search").withString("keywords", "").navigation();
                        return;
                    }
                    activity.showSigningDialog();
                    return;
                }
                return;
            default:
                // Switches to the second tab and reloads its content.
                int defaultValue2 = HomeActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ((HomeBinding) activity.getBinding()).firstTabText.setTextSize(2, 14.0f);
                ((HomeBinding) activity.getBinding()).firstTabText.setTypeface(Typeface.SANS_SERIF, 0);
                ((HomeBinding) activity.getBinding()).secondTabText.setTextSize(2, 16.0f);
                ((HomeBinding) activity.getBinding()).secondTabText.setTypeface(Typeface.SANS_SERIF, 1);
                ((HomeBinding) activity.getBinding()).toolbar.setVisibility(8);
                ((HomeBinding) activity.getBinding()).firstTabIndicator.setVisibility(8);
                ((HomeBinding) activity.getBinding()).secondTabIndicator.setVisibility(0);
                ((HomeBinding) activity.getBinding()).firstTabContent.setVisibility(8);
                ((HomeBinding) activity.getBinding()).secondTabContent.setVisibility(0);
                // Count and feed index are both set to 1 before loadFeed, so the reload runs with
                // that reset state.
                activity.setCount(1);
                activity.setFeedIndex(1);
                activity.loadFeed();
                return;
        }
    }
}
