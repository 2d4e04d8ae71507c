/*
 * Reports progress and records a material download for one entry of the activity's urlInfoList.
 * The progress total is urlInfoList.size() rather than resourceCount. The material id is taken
 * from the entry at position and sent with type tag "1" and the selection flag as 1 or 0. The
 * reply is observed through NavigationObserver id 8 with a no-op callback.
 */
package app.goods.detail;

import app.circle.source.NavigationObserver;
import com.xk.doutuan.goods.DetailNoOpStringCallback;
import com.xk.doutuan.goods.GoodsDetailActivity;
import kotlin.jvm.internal.Ref;

public final class LoadUrlInfoTask implements Runnable {
    public final GoodsDetailActivity activity;
    public final Ref.IntRef count;
    /**
     * Index into activity.urlInfoList, read only when run executes, so it must still point at a
     * valid entry then.
     */
    public final int position;
    public final boolean selected;

    public LoadUrlInfoTask(final GoodsDetailActivity activity, final Ref.IntRef count,
        final int position, final boolean selected) {
        this.activity = activity;
        this.count = count;
        this.position = position;
        this.selected = selected;
    }

    public final void run() {
        final GoodsDetailActivity activity = this.activity;
        final Ref.IntRef count = this.count;
        activity.getShareDialog().showProgressCount(count.element,
            activity.urlInfoList.size());
        activity.getPayDialog()
            .markDownloadMaterial(selected ? 1 : 0,
                activity.urlInfoList.get(position).getMaterialId(),
                activity.userTimestamp, "1")
            .observe(activity, new NavigationObserver(8, DetailNoOpStringCallback.INSTANCE));
    }
}
