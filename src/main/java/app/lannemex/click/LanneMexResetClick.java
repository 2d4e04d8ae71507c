/*
 * Handles clicks for a LanneMexView. Action 0 returns the view to step 0, resets the thumbs of its
 * custom, thin and dim seek bars, and then calls the listener's reset. Every other action moves
 * the view to step 3.
 */
package app.lannemex.click;

import android.view.View;

import com.xk.doutuan.dramamaster.view.CenterSeekBar;
import com.xk.doutuan.dramamaster.view.LanneMexView;

public final class LanneMexResetClick implements View.OnClickListener {
    /**
     * Only 0 gets the reset path; all other values take the default branch.
     */
    public final int action;
    public final LanneMexView view;

    public LanneMexResetClick(LanneMexView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The field is read as this.view because the parameter named view shadows it.
                this.view.selectStep(0);
                CenterSeekBar customSeekBar = this.view.customSeekBar;
                // Null bars are skipped one by one, so a missing bar does not stop the others from
                // resetting.
                if (customSeekBar != null) {
                    customSeekBar.resetThumb();
                }
                CenterSeekBar thinSeekBar = this.view.thinSeekBar;
                if (thinSeekBar != null) {
                    thinSeekBar.resetThumb();
                }
                CenterSeekBar dimSeekBar = this.view.dimSeekBar;
                if (dimSeekBar != null) {
                    dimSeekBar.resetThumb();
                }
                // The listener runs last, after the step change and all three thumb resets.
                LanneMexView.SlimSeekListener slimSeekProgressListener = this.view.slimSeekProgressListener;
                if (slimSeekProgressListener != null) {
                    slimSeekProgressListener.reset();
                }
                break;
            default:
                this.view.selectStep(3);
                break;
        }
    }
}
