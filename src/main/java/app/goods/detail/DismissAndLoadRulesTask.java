/*
 * Runs as a posted task that closes the share dialog, shows the view model's loading state and
 * then asks the pay dialog to record the download total from the activity's downloadedBytes and
 * userTimestamp. The failure path goes to GoodsDetailFailCallback. The returned observable is
 * observed with the activity as lifecycle owner through SwitchObserver id 7, which forwards each
 * string result to GoodsDetailStringCallback.
 */
package app.goods.detail;

import app.circle.source.SwitchObserver;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.goods.GoodsDetailFailCallback;
import com.xk.doutuan.goods.GoodsDetailStringCallback;
import com.xk.doutuan.source.model.VideoClipRules;

public final class DismissAndLoadRulesTask implements Runnable {
    public final GoodsDetailActivity activity;
    public final VideoClipRules rules;
    public final boolean enabled;

    public DismissAndLoadRulesTask(final GoodsDetailActivity activity,
        final VideoClipRules rules, final boolean enabled) {
        this.activity = activity;
        this.rules = rules;
        this.enabled = enabled;
    }

    public final void run() {
        final GoodsDetailActivity activity = this.activity;
        final VideoClipRules rules = this.rules;
        // The dialog is dismissed before loading starts, so the loading state is never shown
        // behind it.
        activity.getShareDialog().dismiss();
        activity.getViewModel().showLoading();
        activity.getPayDialog()
            .markDownloadTotal(activity.downloadedBytes,
                activity.userTimestamp,
                new GoodsDetailFailCallback(activity, rules, enabled))
            .observe(this.activity,
                new SwitchObserver(7, new GoodsDetailStringCallback(activity, rules, enabled)));
    }
}
