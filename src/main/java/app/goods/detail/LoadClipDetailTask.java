/*
 * Same flow as LoadAttributeDetailTask, applied to a video clip segment. It shows progress as
 * count.element out of activity.resourceCount. It then records the download with the segment's
 * detail id, type tag "0" and the selection flag as 1 or 0. The reply goes through
 * SourceIdObserver id 2 to a no-op callback under the activity's lifecycle.
 */
package app.goods.detail;

import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.goods.PayNoOpStringCallback;
import com.xk.doutuan.source.model.VideoClipRulesSegment;
import kotlin.jvm.internal.Ref;

public final class LoadClipDetailTask implements Runnable {
    public final GoodsDetailActivity activity;
    public final Ref.IntRef count;
    public final VideoClipRulesSegment segment;
    public final boolean selected;

    public LoadClipDetailTask(final GoodsDetailActivity activity, final Ref.IntRef count,
        final VideoClipRulesSegment segment, final boolean selected) {
        this.activity = activity;
        this.count = count;
        this.segment = segment;
        this.selected = selected;
    }

    public final void run() {
        final GoodsDetailActivity activity = this.activity;
        final Ref.IntRef count = this.count;
        final VideoClipRulesSegment segment = this.segment;
        activity.getShareDialog()
            .showProgressCount(count.element, activity.resourceCount);
        // selected true sends 1 and false sends 0; the userTimestamp is read from the activity
        // when the task runs.
        activity.getPayDialog().markDownloadMaterial(
            selected ? 1 : 0, segment.getDetailId(),
            activity.userTimestamp, "0")
            .observe(activity, new SourceIdObserver(2, PayNoOpStringCallback.INSTANCE));
    }
}
