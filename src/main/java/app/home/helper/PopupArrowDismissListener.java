/*
 * When the popup closes, spins the fragment's arrow icon from 180 back to 0 degrees.
 */
package app.home.helper;

import android.animation.ObjectAnimator;
import android.widget.PopupWindow;

import binding.CodeFragmentBinding;

public final class PopupArrowDismissListener implements PopupWindow.OnDismissListener {
    public final CodeListFragment fragment;

    public PopupArrowDismissListener(CodeListFragment codeListFragment) {
        this.fragment = codeListFragment;
    }

    @Override
    public final void onDismiss() {
        CodeListFragment codeListFragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codeListFragment, "this$0");
        // The binding is read at dismiss time and may be null, in which case the animator is given
        // no target view.
        CodeFragmentBinding codeFragmentBinding = (CodeFragmentBinding) codeListFragment.getBinding();
        ObjectAnimator.ofFloat(codeFragmentBinding != null ? codeFragmentBinding.arrowIcon : null, "rotation", 180.0f, 0.0f).start();
    }
}
