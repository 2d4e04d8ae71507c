/*
 * Press-and-hold touch handler for the drama editing screen. On press it shows an overlay view and
 * raises it, then raises the top view above it. On release it makes the overlay invisible again.
 * Every event is consumed.
 */
package app.drama.handler;

import android.view.MotionEvent;
import android.view.View;

import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;

import binding.DramaHandleBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DramaTouchListener implements View.OnTouchListener {
    public final DramaHandleActivity activity;

    public DramaTouchListener(DramaHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int tag = DramaHandleActivity.TAG_ZERO;
        DramaHandleActivity act = this.activity;
        Intrinsics.checkNotNullParameter(act, "this$0");
        // getAction is compared with the MotionEvent codes 0 (ACTION_DOWN) and 1 (ACTION_UP);
        // moves and cancels match neither and leave the overlay as it is.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                DramaHandleBinding upBinding = (DramaHandleBinding) act.getBinding();
                // Visibility 4 is View.INVISIBLE, so the overlay keeps its layout space while
                // hidden.
                upBinding.overlayView.setVisibility(4);
            }
        } else {
            DramaHandleBinding binding = (DramaHandleBinding) act.getBinding();
            binding.overlayView.setVisibility(View.VISIBLE);
            binding = (DramaHandleBinding) act.getBinding();
            // The overlay is raised first and the top view second, so the top view ends up drawn
            // above the overlay.
            binding.overlayView.bringToFront();
            binding = (DramaHandleBinding) act.getBinding();
            binding.topView.bringToFront();
        }

        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture,
        // and so the release, coming to this listener.
        return true;
    }
}
