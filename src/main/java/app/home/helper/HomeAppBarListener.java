/*
 * Ties the home screen to the app bar's vertical offset, which is 0 when fully expanded and
 * negative while collapsing. Pull-to-refresh is allowed only at a non-negative offset. The toolbar
 * background switches between plain white and the title drawable by how much of the scroll range
 * is used.
 */
package app.home.helper;

import android.graphics.Color;

import com.cj.common.root.RootBaseActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xk.doutuan.R;
import com.xk.doutuan.home.HomeActivity;

import binding.HomeBinding;

public final class HomeAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final HomeActivity activity;

    public HomeAppBarListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int defaultValue = HomeActivity.DEFAULT_VALUE;
        RootBaseActivity rootBaseActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rootBaseActivity, "this$0");
        ((HomeBinding) rootBaseActivity.getBinding()).swipeRefresh.setEnabled(i >= 0);
        float offset = i;
        // Example: range 300 and offset -280 give 0.93, above 0.9, so the toolbar turns white; any
        // exception here is swallowed and leaves the background as it was.
        try {
            // The title bar turns opaque once the app bar is almost fully collapsed.
            if (Math.abs(offset / ((HomeBinding) rootBaseActivity.getBinding()).appBar.getTotalScrollRange()) > 0.9f) {
                ((HomeBinding) rootBaseActivity.getBinding()).toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                ((HomeBinding) rootBaseActivity.getBinding()).toolbar.setBackgroundResource(R.drawable.bg_title);
            }
        } catch (Exception ignored) {
        }
    }
}
