/*
 * Drives the collapse of the code list header from the app bar's offset reports. Each offset
 * becomes a fraction of the scrollable header height, which is the header minus a 54dp strip. That
 * fraction sets the collapsed bar's alpha directly and shrinks two spacers linearly toward zero
 * height as the bar collapses.
 */
package app.home.helper;

import android.view.View;
import android.view.ViewGroup;

import com.cj.common.extention.IntExtentionKt;
import com.google.android.material.appbar.AppBarLayout;

import binding.CodeFragmentBinding;

public final class FragmentAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final CodeFragmentBinding binding;
    public final CodeListFragment fragment;

    public FragmentAppBarListener(CodeFragmentBinding codeFragmentBinding, CodeListFragment codeListFragment) {
        this.binding = codeFragmentBinding;
        this.fragment = codeListFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int defaultState = CodeListFragment.defaultState;
        CodeFragmentBinding codeFragmentBinding = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codeFragmentBinding, "$this_apply");
        CodeListFragment codeListFragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codeListFragment, "this$0");
        // Fraction of the header that has scrolled away.
        int range = codeFragmentBinding.header.getHeight() - IntExtentionKt.getDp(54);
        // Example: a 200px header with 54dp equal to 144px gives range 56, and offset -28 gives
        // fraction 0.5, so the bar is half opaque and both spacers are at half height.
        float fraction = (float) Math.abs(i) / range;
        // The binding is re-read and null-checked before each view, so reports that arrive when
        // the fragment has no binding change nothing.
        CodeFragmentBinding codeFragmentBinding2 = (CodeFragmentBinding) codeListFragment.getBinding();
        View collapsedBar;
        if (codeFragmentBinding2 != null) {
            collapsedBar = codeFragmentBinding2.collapsedBar;
        } else {
            collapsedBar = null;
        }
        if (collapsedBar != null) {
            collapsedBar.setAlpha(fraction);
        }
        CodeFragmentBinding codeFragmentBinding3 = (CodeFragmentBinding) codeListFragment.getBinding();
        if (codeFragmentBinding3 != null) {
            View view = codeFragmentBinding3.smallSpacer;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int oldHeight = layoutParams.height;
                layoutParams.height = (int) ((1 - fraction) * IntExtentionKt.getDp(7));
                // The offset is reported during layout: setting an unchanged height would ask for
                // another layout pass each frame.
                if (oldHeight != layoutParams.height) view.setLayoutParams(layoutParams);
            }
        }
        CodeFragmentBinding codeFragmentBinding4 = (CodeFragmentBinding) codeListFragment.getBinding();
        if (codeFragmentBinding4 != null) {
            View view2 = codeFragmentBinding4.largeSpacer;
            if (view2 != null) {
                ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
                int oldHeight2 = layoutParams2.height;
                // The large spacer shrinks from 14dp to 0 over the same fraction, twice the span
                // of the small one, and the same equality check skips redundant layout requests.
                layoutParams2.height = (int) ((1 - fraction) * IntExtentionKt.getDp(14));
                if (oldHeight2 != layoutParams2.height) view2.setLayoutParams(layoutParams2);
            }
        }
    }
}
