/*
 * Handles clicks for a LanneMexHeadView. Action 0 copies the confirmed head, chest, waist and
 * custom values back into the live progress fields and pushes them to the four seek bars while the
 * view's cancel flag is raised. It then tells the listener whether any confirmed value is
 * non-zero. Any other action moves the view to step 4.
 */
package app.lannemex.click;

import android.view.View;

import com.xk.doutuan.dramamaster.view.CenterSeekBar;
import com.xk.doutuan.dramamaster.view.LanneMexHeadView;

public final class LanneMexHeadToggleClick implements View.OnClickListener {
    public final int action;
    public final LanneMexHeadView headView;

    public LanneMexHeadToggleClick(LanneMexHeadView headView, int action) {
        this.action = action;
        this.headView = headView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The copies come first, so headSeekBar can take headProgress while the other bars
                // read the confirm fields directly; both give the same numbers.
                headView.headProgress = headView.confirmHeadProgress;
                headView.chestProgress = headView.confirmChestProgress;
                headView.waistProgress = headView.confirmWaistProgress;
                headView.customProgress = headView.confirmCustomProgress;

                // cancel is true only while the four updateProgress calls run and is lowered
                // before the listener is called, so code that reads it during those updates sees
                // true.
                headView.cancel = true;
                CenterSeekBar seekBar = headView.headSeekBar;
                // A null bar is skipped without stopping the remaining updates.
                if (seekBar != null) {
                    seekBar.updateProgress(headView.headProgress);
                }
                CenterSeekBar centerSeekBar = headView.chestSeekBar;
                if (centerSeekBar != null) {
                    centerSeekBar.updateProgress(headView.confirmChestProgress);
                }
                CenterSeekBar customSeekBar = headView.waistSeekBar;
                if (customSeekBar != null) {
                    customSeekBar.updateProgress(headView.confirmWaistProgress);
                }
                CenterSeekBar thinSeekBar = headView.customSeekBar;
                if (thinSeekBar != null) {
                    thinSeekBar.updateProgress(headView.confirmCustomProgress);
                }
                headView.cancel = false;
                // onConfirm gets true when at least one confirmed value is non-zero: 0, 0, 5, 0
                // gives true, and four zeros give false.
                LanneMexHeadView.HeadSeekListener slimSeekProgressListener = headView.slimSeekProgressListener;
                if (slimSeekProgressListener != null) {
                    slimSeekProgressListener.onConfirm(
                            headView.confirmHeadProgress != 0 || headView.confirmChestProgress != 0 ||
                                    headView.confirmWaistProgress != 0 || headView.confirmCustomProgress != 0
                    );
                }
                break;
            default:
                headView.selectStep(4);
                break;
        }
    }
}
