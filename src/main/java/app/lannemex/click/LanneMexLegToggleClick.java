/*
 * Handles clicks for a LanneMexLegView. Action 0 restores the confirmed one, two, three and custom
 * values into the live progress fields and updates the four seek bars with the view's cancel flag
 * raised. It then tells the listener whether any confirmed value is non-zero. Every other action
 * moves the view to step 4.
 */
package app.lannemex.click;

import android.view.View;

import com.xk.doutuan.dramamaster.view.CenterSeekBar;
import com.xk.doutuan.dramamaster.view.LanneMexLegView;

public final class LanneMexLegToggleClick implements View.OnClickListener {
    public final int action;
    public final LanneMexLegView legView;

    public LanneMexLegToggleClick(LanneMexLegView legView, int action) {
        this.action = action;
        this.legView = legView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // After these copies the live and confirmed values match, so oneSeekBar taking
                // oneProgress gets the same number as the other bars reading the confirm fields.
                legView.oneProgress = legView.confirmOneProgress;
                legView.twoProgress = legView.confirmTwoProgress;
                legView.threeProgress = legView.confirmThreeProgress;
                legView.customProgress = legView.confirmCustomProgress;

                // cancel stays true only during the four updateProgress calls and is cleared
                // before onConfirm, so code that checks it during those updates sees true.
                legView.cancel = true;
                CenterSeekBar seekBar = legView.oneSeekBar;
                // A null bar is skipped and the remaining updates still happen.
                if (seekBar != null) {
                    seekBar.updateProgress(legView.oneProgress);
                }
                CenterSeekBar centerSeekBar = legView.twoSeekBar;
                if (centerSeekBar != null) {
                    centerSeekBar.updateProgress(legView.confirmTwoProgress);
                }
                CenterSeekBar customSeekBar = legView.threeSeekBar;
                if (customSeekBar != null) {
                    customSeekBar.updateProgress(legView.confirmThreeProgress);
                }
                CenterSeekBar thinSeekBar = legView.customSeekBar;
                if (thinSeekBar != null) {
                    thinSeekBar.updateProgress(legView.confirmCustomProgress);
                }
                legView.cancel = false;
                // The flag is true if any confirmed value is non-zero: 0, 3, 0, 0 gives true, and
                // four zeros give false.
                LanneMexLegView.LegSeekListener slimSeekProgressListener = legView.slimSeekProgressListener;
                if (slimSeekProgressListener != null) {
                    slimSeekProgressListener.onConfirm(
                            legView.confirmOneProgress != 0 || legView.confirmTwoProgress != 0 ||
                                    legView.confirmThreeProgress != 0 || legView.confirmCustomProgress != 0
                    );
                }
                break;
            default:
                legView.selectStep(4);
                break;
        }
    }
}
