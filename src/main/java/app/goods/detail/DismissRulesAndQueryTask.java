/*
 * Follows the same order as DismissAndLoadRulesTask: dismiss the share dialog, show loading, then
 * record the download total from downloadedBytes and userTimestamp. Here failures go to
 * GoodsDetailFailCallbackB and results arrive through SwitchObserver id 8 into
 * GoodsDetailStringCallbackB. The rules and enabled flag captured at construction are passed to
 * both callbacks, so they see the values from when the task was created.
 */
package app.goods.detail;

import app.circle.source.SwitchObserver;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.goods.GoodsDetailFailCallbackB;
import com.xk.doutuan.goods.GoodsDetailStringCallbackB;
import com.xk.doutuan.source.model.VideoClipRules;

public final class DismissRulesAndQueryTask implements Runnable {
    public final GoodsDetailActivity activity;
    public final VideoClipRules rules;
    public final boolean enabled;

    public DismissRulesAndQueryTask(final GoodsDetailActivity activity,
        final VideoClipRules rules, final boolean enabled) {
        this.activity = activity;
        this.rules = rules;
        this.enabled = enabled;
    }

    public final void run() {
        final GoodsDetailActivity activity = this.activity;
        final VideoClipRules rules = this.rules;
        activity.getShareDialog().dismiss();
        activity.getViewModel().showLoading();
        activity.getPayDialog()
            .markDownloadTotal(activity.downloadedBytes,
                activity.userTimestamp,
                new GoodsDetailFailCallbackB(activity, rules, enabled))
            .observe(this.activity,
                new SwitchObserver(8,
                    new GoodsDetailStringCallbackB(activity, rules, enabled)));
    }
}
