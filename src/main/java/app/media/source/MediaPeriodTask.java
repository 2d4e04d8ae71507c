/*
 * Defers one `startPeriod` call: the constructor captures the request, listener, callback and
 * event info, and `run` forwards them.
 */
package app.media.source;

public final class MediaPeriodTask implements Runnable {
    public final PerfectInfoActivityBinding.Request minPreviewBinding;
    public final EventInfo mediaSource;
    public final PerfectInfoActivityBinding eventListener;
    public final MediaPeriodCallback callback;

    public MediaPeriodTask(PerfectInfoActivityBinding.Request request, PerfectInfoActivityBinding listener, MediaPeriodCallback periodCallback, EventInfo eventInfo) {
        this.eventListener = listener;
        this.minPreviewBinding = request;
        this.callback = periodCallback;
        this.mediaSource = eventInfo;
    }

    @Override
    public final void run() {

        // Index and period id are taken from the request at run time.
        eventListener.startPeriod(minPreviewBinding.index, this.minPreviewBinding.mediaPeriodId, this.callback, this.mediaSource);

    }
}
