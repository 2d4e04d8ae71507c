/*
 * Drives scroll-linked effects from an app bar's vertical offset, with mode deciding what target
 * is and how it reacts. In mode 0 the target is a circle detail fragment: each callback records
 * whether the bar is fully expanded for the current pager page, stores the collapse fraction on
 * the fragment, and applies that fraction as alpha to the scrim view and to the pager background.
 * Any other mode treats target as a wallet activity and lets its swipe-to-refresh run only while
 * the bar is fully expanded.
 */
package app.ui.appbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.xk.doutuan.mine.withdrawal.act.WalletActivity;

import binding.CircleDetailBinding;
import binding.WalletBinding;

import kotlin.jvm.internal.Intrinsics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * 0 selects the circle detail branch and every other value falls to the wallet branch, so
     * target must be of the type that branch casts to or the cast fails.
     */
    public final int mode;
    public final Object target;

    public AppBarOffsetListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        int mode = this.mode;
        boolean flag = false;
        Object target = this.target;
        switch (mode) {
            case 0: {
                CircleDetailFragment fragment = (CircleDetailFragment) target;
                int initial = CircleDetailFragment.INITIAL;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                CircleDetailBinding binding = (CircleDetailBinding) fragment.getBinding();
                Drawable drawable = null;
                AppBarLayout appBar;
                Integer scrollRange;
                if (binding != null && (appBar = binding.appBarLayout) != null) {
                    scrollRange = appBar.getTotalScrollRange();
                } else {
                    scrollRange = null;
                }
                int abs = Math.abs(verticalOffset);
                CircleDetailBinding binding1 = (CircleDetailBinding) fragment.getBinding();
                ViewPager2 pager;
                int onFirstPage;
                if (binding1 != null && (pager = binding1.viewPager) != null && pager.getCurrentItem() == 0) {
                    onFirstPage = 1;
                } else {
                    onFirstPage = 0;
                }
                // Remember per page whether the app bar is fully expanded
                if (onFirstPage != 0) {
                    if (verticalOffset == 0) flag = true;
                    fragment.firstPageAtTop = flag;
                } else {
                    if (verticalOffset == 0) flag = true;
                    fragment.otherPageAtTop = flag;
                }
                float absOffset = abs;
                // AppBarLayout offsets run from minus the total scroll range up to 0, so a 300 px
                // range with an offset of -150 gives a fraction of 0.5; the binding and its app
                // bar must exist here or checkNotNull throws a NullPointerException.
                Intrinsics.checkNotNull(scrollRange);
                fragment.scrollRatio = absOffset / scrollRange.intValue();
                CircleDetailBinding binding2 = (CircleDetailBinding) fragment.getBinding();
                View scrim;
                if (binding2 != null) {
                    scrim = binding2.scrimView;
                } else {
                    scrim = null;
                }
                if (scrim != null) scrim.setAlpha(fragment.scrollRatio);
                CircleDetailBinding binding3 = (CircleDetailBinding) fragment.getBinding();
                if (binding3 != null) {
                    View header = binding3.viewPager;
                    if (header != null) {
                        drawable = header.getBackground();
                    }
                }
                // Scales the fraction to the 0-255 drawable alpha range, truncating toward zero,
                // so a fraction of 0.5 gives 127.
                if (drawable != null) drawable.setAlpha((int) (fragment.scrollRatio * 255));
            }
                break;
            default: {
                WalletActivity activity = (WalletActivity) target;
                int index = WalletActivity.INDEX;
                // flag is never set on this branch and stays false, so swipe-to-refresh is enabled
                // only at offset 0, when the bar is fully expanded, and is disabled as soon as the
                // bar scrolls up.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ((WalletBinding) activity.getBinding()).swipeRefresh.setEnabled(verticalOffset >= 0 ? true : flag);
            }
        }
    }
}
