/*
 * Handles a failed network step: it closes the share dialog, shows a short centered network-error
 * toast and then shows the save result so far. The case id picks which total the result is
 * measured against.
 */
package app.goods.detail;

import com.cj.common.tools.CJToast;
import com.xk.doutuan.goods.GoodsDetailActivity;
import kotlin.jvm.internal.Ref;

public final class ShowNetworkErrorTask implements Runnable {
    public final int $caseId;
    public final GoodsDetailActivity activity;
    public final Ref.IntRef count;

    /**
     * The arguments arrive in a different order from the fields; caseId is last here.
     */
    public ShowNetworkErrorTask(GoodsDetailActivity activity, Ref.IntRef count,
        int caseId) {
        this.$caseId = caseId;
        this.activity = activity;
        this.count = count;
    }

    public final void run() {
        // Case 0 compares against resourceCount, and any other id compares against
        // urlInfoList.size(). For example, id 0 with count.element 4 and resourceCount 6 calls
        // showSaveResult(4, 6).
        switch ($caseId) {
            case 0: {
                final GoodsDetailActivity activity = this.activity;
                final Ref.IntRef count = this.count;
                activity.getShareDialog().dismiss();
                CJToast.Companion.toastShortCenter(activity, "网络连接错误");
                activity.showSaveResult(count.element, activity.resourceCount);
                return;
            }
            default: {
                final GoodsDetailActivity activity = this.activity;
                final Ref.IntRef count = this.count;
                activity.getShareDialog().dismiss();
                CJToast.Companion.toastShortCenter(activity, "网络连接错误");
                activity.showSaveResult(count.element,
                    activity.urlInfoList.size());
                return;
            }
        }
    }
}
