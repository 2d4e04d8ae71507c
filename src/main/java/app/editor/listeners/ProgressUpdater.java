/*
 * A Runnable that writes a fixed progress fraction into the activity's progress dialog as a whole
 * percentage.
 */
package app.editor.listeners;

import com.xk.doutuan.mill.VideoHandleActivityV2;

public final class ProgressUpdater implements Runnable {

    public final float progress;

    public final VideoHandleActivityV2 activity;

    public ProgressUpdater(float progress, VideoHandleActivityV2 activity) {
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoHandleActivityV2 activity = this.activity;
        float progress = this.progress;
        if (progress > 0.0f) {
            // The cast truncates, so 0.456 becomes 45 and the message ends in "45%". A progress of
            // zero or less leaves the message unchanged.
            activity.getProgressDialog().setMessage("智能倒放处理中" + ((int) (progress * 100)) + '%');
        }
    }
}
