/*
 * Fades the team page header and shifts the title as the app bar collapses. Each offset change
 * becomes a fold fraction using foldSize, a shared value that a layout listener fills in once the
 * header is measured. Until then, the listener is added instead of updating any views.
 */
package app.team;

import android.content.Context;
import android.view.View;

import com.cj.common.lifecycle.CommonApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.xk.doutuan.team.TeamActivity;

import binding.TeamActivityBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;

public final class FoldingOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final FloatRef foldSize;
    public final TeamActivityBinding foldingControl;
    public final AppBarLayout.LayoutParams layoutParams;
    public final TeamActivity activity;

    public FoldingOffsetListener(FloatRef foldSize, TeamActivityBinding foldingControl, AppBarLayout.LayoutParams layoutParams, TeamActivity teamSkillActivity) {
        this.foldSize = foldSize;
        this.foldingControl = foldingControl;
        this.layoutParams = layoutParams;
        this.activity = teamSkillActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        try {
            View header = foldingControl.headerLayout;
            if (foldSize.element <= 0.0F) {
                // the fold height is not known yet; measure it once the header is laid out
                header.getViewTreeObserver().addOnGlobalLayoutListener(new FoldSizeLayoutListener(foldSize, foldingControl));
            } else {
                // The app bar offset is zero or negative while collapsing, so its absolute value
                // is used. With foldSize 200 and an offset of -100, the fraction is 0.5, giving
                // 32.5dp; at density 3 that is 97.5 plus 0.5, truncated to 98 pixels.
                float fraction = Math.abs(i) / foldSize.element;
                Context applicationContext = CommonApplication.Companion.getApplicationContext();
                Intrinsics.checkNotNull(applicationContext);
                // left margin grows from 20dp to 45dp while folding, converted to pixels
                layoutParams.leftMargin = (int) ((25 * fraction + 20) * applicationContext.getResources().getDisplayMetrics().density
                        + 0.5F);
                ((TeamActivityBinding) activity.getBinding()).titleView.setLayoutParams(layoutParams);
                // Alpha falls 1.5 times as fast as the fraction, so at 0.5 the header is at 0.25,
                // and it reaches 0 at two thirds folded.
                header.setAlpha(1 - fraction * 1.5F);
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
