/*
 * Drives a timed preview on the calling thread, then hands control back to the join manager. The
 * four arguments are a tick counter, a `VideoJoinManager`, a running time and a `GlFilter`. Each
 * tick moves the manager's pts and the time forward together, updates transition progress, and
 * asks the render view's render thread to draw at the new timestamp. When the counter runs out,
 * `AudioJoinTask(manager, 1)` is posted to the manager's handler one second later.
 */
package app.media.source;

import app.render.GlFilter;
import app.render.LutFilterRenderer;
import app.audio.join.AudioJoinTask;
import app.audio.join.VideoJoinManager;
import app.view.RenderView;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class DispatchTask implements Runnable {
    /**
     * Stored but never read in `run`, so every value takes the same branch.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchTask(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        try {
            switch (this.type) {
                // case 0 was ExoPlayer's own media-period start (the library holds it; nothing here builds it)
                default:
                    // Counts remaining ticks; the loop runs while it is at least 0, so a start
                    // value of 3 gives 4 ticks (3, 2, 1, 0).
                    Ref.IntRef counter = (Ref.IntRef) this.first;
                    VideoJoinManager manager = (VideoJoinManager) this.second;
                    Ref.IntRef currentTime = (Ref.IntRef) this.third;
                    GlFilter drawer = (GlFilter) this.fourth;
                    // Advance the preview position by 50 ms per tick and request a redraw
                    while (counter.element >= 0) {
                        // The manager's pts goes to the render thread, and the local time drives
                        // the transition progress below.
                        long ptsUs = manager.ptsUs += (long)50000;
                        int time = currentTime.element += 50000;
                        // Transition progress is set only when `currentIndex` is above 0, and the
                        // filter is then cast to `LutFilterRenderer`.
                        if (manager.currentIndex > 0) {
                            LutFilterRenderer lutRenderer = (LutFilterRenderer) drawer;
                            // `delayMs` is converted to microseconds; with `delayMs` 500 and a
                            // time of 250000 µs, progress is 250000 / 500000 = 0.5, and anything
                            // at or past 1 is clamped to 1.
                            float progress = time / (manager.delayMs * 1000.0f);
                            if (!(progress < 1.0f)) {
                                progress = 1.0f;
                            }
                            lutRenderer.setProgress(progress);
                        }
                        final RenderView renderView = manager.renderer;
                        if (renderView != null) {
                            RenderView.RenderThread state = renderView.renderThread;
                            synchronized (Long.valueOf(state.timestampUs)) {
                                state.timestampUs = ptsUs;
                                Unit unit = Unit.INSTANCE;

                            }
                            // Runs after the timestamp is stored, so the requested frame uses the
                            // new position.
                            state.requestRender();
                        }
                        counter.element--;
                        // Each tick waits 100 ms of wall time while the position moves 50000 µs.
                        Thread.sleep(100);
                    }
                    // Runs once, after the counter has gone below 0.
                    manager.handler.postDelayed(new AudioJoinTask(manager, 1), 1000);

                    return;

            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked `Throwable` be rethrown without declaring it.
        throw (T) thrown;
    }
}
