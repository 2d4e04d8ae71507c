/*
 * Handles clicks for a LanneMexLegView using a fixed action. Action 0 puts the view on step 0,
 * resets the thumbs of the one, two, three and custom seek bars, and then calls the listener's
 * reset. Every other action moves the view to step 3.
 */
package app.lannemex.click;

import android.view.View;

import com.xk.doutuan.dramamaster.view.CenterSeekBar;
import com.xk.doutuan.dramamaster.view.LanneMexLegView;

public final class LanneMexLegResetClick implements View.OnClickListener {
    /**
     * Only 0 is handled specially; all other values fall to the default branch.
     */
    public final int action;
    public final LanneMexLegView legView;

    public LanneMexLegResetClick(LanneMexLegView legView, int action) {
        this.action = action;
        this.legView = legView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                legView.selectStep(0);
                CenterSeekBar customSeekBar = legView.oneSeekBar;
                // Any bar that is null is skipped, and the remaining bars are still reset.
                if (customSeekBar != null) {
                    customSeekBar.resetThumb();
                }
                CenterSeekBar chestSeekBar = legView.twoSeekBar;
                if (chestSeekBar != null) {
                    chestSeekBar.resetThumb();
                }
                CenterSeekBar dimSeekBar = legView.threeSeekBar;
                if (dimSeekBar != null) {
                    dimSeekBar.resetThumb();
                }
                CenterSeekBar thinSeekBar = legView.customSeekBar;
                if (thinSeekBar != null) {
                    thinSeekBar.resetThumb();
                }
                // The listener, if present, is reset only after the step change and every thumb
                // reset.
                LanneMexLegView.LegSeekListener slimSeekProgressListener = legView.slimSeekProgressListener;
                if (slimSeekProgressListener != null) {
                    slimSeekProgressListener.reset();
                }
                break;
            default:
                legView.selectStep(3);
                break;
        }
    }
}
