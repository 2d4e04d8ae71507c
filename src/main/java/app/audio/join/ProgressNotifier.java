/*
 * Delivers a progress value to the manager: it goes to the listener's onProgress when a listener
 * is set, and is stored in the manager's progress field either way.
 */
package app.audio.join;

public final class ProgressNotifier implements Runnable {
    public final VideoJoinManager owner;
    public final float progress;

    public ProgressNotifier(VideoJoinManager videoJoinManager, float progress) {
        this.owner = videoJoinManager;
        this.progress = progress;
    }

    @Override
    public final void run() {
        VideoJoinManager manager = this.owner;
        float currentProgress = this.progress;

        VideoJoinManager.JoinListener joinListener = manager.listener;
        if (joinListener != null) {
            joinListener.onProgress(currentProgress / 1);
        }
        manager.progress = currentProgress / 1;
    }
}
