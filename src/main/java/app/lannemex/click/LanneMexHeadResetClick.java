/*
 * Handles clicks for a LanneMexHeadView, choosing what to do from the action fixed at
 * construction. Action 0 returns the view to step 0, resets the thumbs of its head, chest, waist
 * and custom seek bars, and then calls the listener's reset. Any other action moves the view to
 * step 3.
 */
package app.lannemex.click;

import android.view.View;

import com.xk.doutuan.dramamaster.view.CenterSeekBar;
import com.xk.doutuan.dramamaster.view.LanneMexHeadView;

public final class LanneMexHeadResetClick implements View.OnClickListener {
    /**
     * Only 0 is handled specially; every other value, negatives included, takes the default
     * branch.
     */
    public final int action;
    public final LanneMexHeadView headView;

    public LanneMexHeadResetClick(LanneMexHeadView headView, int action) {
        this.action = action;
        this.headView = headView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                headView.selectStep(0);
                CenterSeekBar customSeekBar = headView.headSeekBar;
                // Each bar and the listener may be null; a null one is skipped and the remaining
                // resets still run.
                if (customSeekBar != null) {
                    customSeekBar.resetThumb();
                }
                CenterSeekBar chestSeekBar = headView.chestSeekBar;
                if (chestSeekBar != null) {
                    chestSeekBar.resetThumb();
                }
                CenterSeekBar dimSeekBar = headView.waistSeekBar;
                if (dimSeekBar != null) {
                    dimSeekBar.resetThumb();
                }
                CenterSeekBar thinSeekBar = headView.customSeekBar;
                if (thinSeekBar != null) {
                    thinSeekBar.resetThumb();
                }
                // The listener is reached last, after selectStep(0) and all four thumb resets have
                // run.
                LanneMexHeadView.HeadSeekListener slimSeekProgressListener = headView.slimSeekProgressListener;
                if (slimSeekProgressListener != null) {
                    slimSeekProgressListener.reset();
                }
                break;
            default:
                headView.selectStep(3);
                break;
        }
    }
}
