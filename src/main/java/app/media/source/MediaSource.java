/*
 * Declares the contract of a playable media source: it registers and removes event and DRM
 * listeners on handlers, creates and releases media periods, and moves through prepare, enable,
 * disable and release, each with a `SourceInfoRefreshListener`. `MediaPeriodId` names one period,
 * optionally within an ad group, and `MediaSourceFactory` builds sources from a `MediaItem` with a
 * chosen DRM provider and error policy.
 */
package app.media.source;

import android.os.Handler;

import app.callbacks.MediaItem;
import app.callbacks.Timeline;
import app.click.PlaybackInfo;
import app.media.drm.DrmSessionManagerProvider;
import app.media.upstream.Allocator;
import app.media.upstream.LoadErrorHandlingPolicy;
import app.media.upstream.PlayerId;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public interface MediaSource {
    public static final class MediaPeriodId extends PeriodId {
        public MediaPeriodId(Object obj) {
            super(obj, -1L);
        }

        /**
         * Non-ad period: the ad group and ad index are -1, `j` is the window sequence number and
         * `i` is the next ad group index.
         */
        public MediaPeriodId(long j, int i, Object obj) {
            super(obj, -1, -1, j, i);
        }

        /**
         * Ad period: `i` is the ad group, `i2` the ad index within it, `j` the window sequence
         * number, and the next ad group index is -1.
         */
        public MediaPeriodId(long j, int i, int i2, Object obj) {
            super(obj, i, i2, j, -1);
        }

        public MediaPeriodId(PeriodId periodId) {
            super(periodId);
        }

        /**
         * Always returns a new `MediaPeriodId`; when the uid is unchanged it copies this one, and
         * otherwise it keeps the ad, window and next-ad fields and swaps in the new uid.
         */
        public final MediaPeriodId withPeriodUid(Object obj) {
            return new MediaPeriodId(this.periodUid.equals(obj) ? this : new PeriodId(obj, this.adGroupIndex, this.adIndexInAdGroup, this.windowSequenceNumber, this.nextAdGroupIndex));
        }
    }

    public interface SourceInfoRefreshListener {
        /**
         * Called with the source and its new `Timeline`.
         */
        void onSourceInfoRefreshed(MediaSource mediaSource, Timeline timeline);
    }

    public interface MediaSourceFactory {
        MediaSource createMediaSource(MediaItem mediaItem);

        MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider);

        MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy);
    }

    void addDrmEventListener(Handler handler, DrmSessionEventListener drmSessionEventListener);

    void addEventListener(Handler handler, PerfectInfoActivityBinding eventListener);

    /**
     * The period is built for the given id and allocator and must be returned through
     * `releasePeriod`.
     */
    MediaPeriod createPeriod(MediaPeriodId mediaPeriodId, Allocator allocator, long j);

    void disableSource(SourceInfoRefreshListener sourceInfoRefreshListener);

    void enableSource(SourceInfoRefreshListener sourceInfoRefreshListener, PlayerId playerId, PlaybackInfo playbackInfo);

    MediaItem getTimeline();

    void maybeThrowSourceInfoRefreshError();

    void prepareSource(SourceInfoRefreshListener sourceInfoRefreshListener);

    void releasePeriod(MediaPeriod mediaPeriod);

    void releaseSource(SourceInfoRefreshListener sourceInfoRefreshListener);

    void removeDrmEventListener(DrmSessionEventListener drmSessionEventListener);

    void removeEventListener(PerfectInfoActivityBinding eventListener);
}
