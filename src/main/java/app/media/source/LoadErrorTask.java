/*
 * Packs the arguments of one load-error event and, when run, passes them to the listener's
 * `handleLoadError`.
 */
package app.media.source;

import java.io.IOException;

public final class LoadErrorTask implements Runnable {
    public final EventInfo eventInfo;
    public final PerfectInfoActivityBinding eventListener;
    public final PerfectInfoActivityBinding.Request minPreviewBinding;
   public final MediaPeriodCallback callback;
   /**
    * Passed through unchanged to the listener.
    */
   public final boolean canceled;
    public final IOException error;

    public LoadErrorTask(PerfectInfoActivityBinding.Request request, PerfectInfoActivityBinding listener, MediaPeriodCallback periodCallback, EventInfo info, IOException ioException, boolean wasCanceled) {
        this.eventListener = listener;
        this.minPreviewBinding = request;
        this.callback = periodCallback;
        this.eventInfo = info;
        this.error = ioException;
        this.canceled = wasCanceled;
    }

    @Override
    public final void run() {
        // The window index and `mediaPeriodId` are read from the request when the task runs, not
        // when it is built.
        this.eventListener.handleLoadError(minPreviewBinding.index, this.minPreviewBinding.mediaPeriodId, this.callback, this.eventInfo, this.error, this.canceled);
    }
}
