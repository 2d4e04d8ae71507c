/*
 * Updates the share dialog's progress, then records an attribute material download with the pay
 * dialog and observes the reply with a no-op callback. The material id comes from the
 * AttributeVoList's paper id and carries type tag "2". The selection flag is sent as 1 or 0. The
 * reply is observed through NavigationObserver id 7, tied to the activity's lifecycle.
 */
package app.goods.detail;

import app.circle.source.NavigationObserver;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.goods.GoodsNoOpStringCallback;
import com.xk.doutuan.source.model.AttributeVoList;
import kotlin.jvm.internal.Ref;

public final class LoadAttributeDetailTask implements Runnable {
    public final GoodsDetailActivity activity;
    /**
     * Mutable holder shared with the code that posts this task; element is read inside run, so the
     * progress shows the count at run time rather than at construction.
     */
    public final Ref.IntRef count;
    public final AttributeVoList attributeVo;
    public final boolean selected;

    public LoadAttributeDetailTask(final GoodsDetailActivity activity,
        final Ref.IntRef count, final AttributeVoList attributeVo, final boolean selected) {
        this.activity = activity;
        this.count = count;
        this.attributeVo = attributeVo;
        this.selected = selected;
    }

    public final void run() {
        final GoodsDetailActivity activity = this.activity;
        final Ref.IntRef count = this.count;
        final AttributeVoList attributeVo = this.attributeVo;
        // Example: with count.element 3 and resourceCount 10, the dialog is asked to show 3 of 10.
        activity.getShareDialog()
            .showProgressCount(count.element, activity.resourceCount);
        activity.getPayDialog().markDownloadMaterial(
            selected ? 1 : 0, attributeVo.getPaperId(),
            activity.userTimestamp, "2")
            .observe(activity, new NavigationObserver(7, GoodsNoOpStringCallback.INSTANCE));
    }
}
