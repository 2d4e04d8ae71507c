/*
 * Runs tasks on a new worker created for each call, either once after a delay or repeatedly at a
 * fixed rate. The returned handles dispose that worker. Repetition comes from PeriodicTask
 * rescheduling itself through scheduleTask after each run. Timing uses the wall clock, and a drift
 * tolerance rebases the schedule when the clock jumps.
 */
package app.rx;

import java.util.concurrent.TimeUnit;

import disposables.Disposable;

import disposal.EmptyDisposable;
import disposal.SequentialDisposable;

import schedulers.NewThreadWorker;

import util.ExceptionHelper;

import utils.ViewUtils;

import vf.d_2;
import vf.g_2;

public abstract class TaskScheduler {
    /**
     * Read once when the class loads from the rx2.scheduler.drift-tolerance system property, given
     * in minutes with 15 when unset, and held in nanoseconds.
     */
    public static final long driftToleranceNanos = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));

    public abstract TaskWorker createWorker();

    public Disposable schedule(g_2.a_2 run, long delay, TimeUnit unit) {
        // Each call gets its own worker, and the returned ScheduledRunnable disposes that worker
        // after its single run or when it is disposed earlier.
        TaskWorker worker = createWorker();
        ScheduledRunnable task = new ScheduledRunnable(run, worker);
        worker.scheduleTask(task, delay, unit);
        return task;
    }

    public Disposable schedulePeriodically(d_2.a_2 run, long initialDelay, long period, TimeUnit unit) {
        TaskWorker worker = createWorker();
        DisposableRunnable periodicTask = new DisposableRunnable(run, worker);
        Disposable d = worker.schedulePeriodically(periodicTask, initialDelay, period, unit);
        // If the worker refuses the task it returns EmptyDisposable.INSTANCE, which is passed on
        // so the caller sees the refusal instead of a live handle.
        if (d == EmptyDisposable.INSTANCE) {
            return d;
        }
        return periodicTask;
    }

    public static abstract class TaskWorker implements Disposable {

        public final class PeriodicTask implements Runnable {
            public final Runnable action;
            public long lastRunNanos;
            public final long periodNanos;
            public final SequentialDisposable sequential;
            public long startNanos;
            public long runCount;

            public PeriodicTask(long firstRunNanos, Runnable decoratedRun, long firstNowNanos, SequentialDisposable sd, long periodNanoseconds) {
                this.action = decoratedRun;
                this.sequential = sd;
                this.periodNanos = periodNanoseconds;
                this.lastRunNanos = firstNowNanos;
                this.startNanos = firstRunNanos;
            }

            @Override
            public final void run() {
                this.action.run();
                if (!this.sequential.isDisposed()) {
                    long nextTick;
                    TimeUnit timeUnit = TimeUnit.NANOSECONDS;
                    long nowNanos = TaskWorker.currentTime(timeUnit);
                    long periodNanos = this.periodNanos;
                    // The clock counts as jumped if it went back by more than the tolerance, or
                    // moved past the last run plus one period plus the tolerance. With a period of
                    // 1s and a last run at 100s, a reading at 100s plus 20min gives a next tick
                    // one period after now, and startNanos is moved so that later ticks follow
                    // from the new time.
                    if (nowNanos + TaskScheduler.driftToleranceNanos < this.lastRunNanos || nowNanos >= this.lastRunNanos + periodNanos + TaskScheduler.driftToleranceNanos) {
                        // the clock moved beyond the tolerance; rebase the schedule on the current time
                        nextTick = nowNanos + periodNanos;
                        this.startNanos = nextTick - (periodNanos * (++this.runCount));
                    } else {
                        // Without a jump, the next tick stays on a fixed grid however long the
                        // action took. With a start of 10s and a period of 2s, runCount becoming 2
                        // gives 14s, so a run that ended at 12.3s waits 1.7s.
                        long j = this.startNanos;
                        this.runCount++;
                        nextTick = j + (this.runCount * periodNanos);
                    }
                    this.lastRunNanos = nowNanos;
                    // The disposable of the next run is passed to sequential, the same object that
                    // schedulePeriodically returned to the caller.
                    this.sequential.a((Disposable)(TaskWorker.this.scheduleTask((Runnable)this, (long)(nextTick - nowNanos), (TimeUnit)timeUnit)));
                }
            }
        }

        public abstract Disposable scheduleTask(Runnable run, long delay, TimeUnit unit);

        public Disposable schedule(Runnable run) {
            return scheduleTask(run, 0L, TimeUnit.NANOSECONDS);
        }

        public final Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
            SequentialDisposable first = new SequentialDisposable();
            SequentialDisposable sd = new SequentialDisposable(first);

            Runnable mar = run;
            long periodInNanoseconds = unit.toNanos(period);
            long firstNowNanoseconds = currentTime(TimeUnit.NANOSECONDS);
            long firstStartInNanoseconds = firstNowNanoseconds + unit.toNanos(initialDelay);

            PeriodicTask periodicTask = new PeriodicTask(firstStartInNanoseconds, mar, firstNowNanoseconds, sd, periodInNanoseconds);
            // The first run uses initialDelay in the caller's unit; later delays are computed in
            // nanoseconds from startNanos and runCount.
            Disposable d = scheduleTask(periodicTask, initialDelay, unit);

            if (d == EmptyDisposable.INSTANCE) {
                return d;
            }

            first.a(d);

            return sd;
        }

        public static long currentTime(TimeUnit unit) {
            // Wall-clock milliseconds are converted to the requested unit, so nanosecond readings
            // are whole milliseconds and can jump when the system clock is changed.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    public static final class ScheduledRunnable implements Disposable, Runnable {
        public Thread runner;
        public final Runnable delegate;
        public final TaskWorker worker;

        public ScheduledRunnable(g_2.a_2 delegate2, TaskWorker w) {
            this.delegate = delegate2;
            this.worker = w;
        }

        @Override
        public final void run() {
            // The running thread is recorded so that dispose can tell a call from inside the task
            // apart from one on another thread. The finally block disposes the worker even when
            // the delegate throws.
            this.runner = Thread.currentThread();
            try {
                this.delegate.run();
            } finally {
                dispose();
                this.runner = null;
            }
        }

        @Override
        public final void dispose() {
            // From another thread, or for any other worker type, the worker's own dispose is used.
            // Only a NewThreadWorker disposing from inside its running task is marked disposed
            // once and has shutdown called on its executor directly.
            if (this.runner != Thread.currentThread() || !(this.worker instanceof NewThreadWorker)) {
                this.worker.dispose();
                return;
            }
            NewThreadWorker ew = (NewThreadWorker) this.worker;
            if (!ew.disposed) {
                ew.disposed = true;
                ew.executor.shutdown();
            }
        }

        @Override
        public final boolean isDisposed() {
            return this.worker.isDisposed();
        }
    }

    public static final class DisposableRunnable implements Disposable, Runnable {
        public volatile boolean disposed;
        public final Runnable delegate;
        public final TaskWorker worker;

        public DisposableRunnable(d_2.a_2 delegate2, TaskWorker w) {
            this.delegate = delegate2;
            this.worker = w;
        }

        @Override
        public final void run() {
            if (!this.disposed) {
                try {
                    this.delegate.run();
                } catch (Throwable t) {
                    ViewUtils.reportError(t);
                    this.worker.dispose();
                    throw ExceptionHelper.wrapOrThrow(t);
                }
            }
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            this.worker.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }
}
