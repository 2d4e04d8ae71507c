/*
 * Does the same work as DismissAndLoadRulesTask but first writes an error-level log line with the
 * current time and the item position. It then dismisses the share dialog, shows loading and
 * records the download total from downloadedBytes and userTimestamp. Failures go to
 * GoodsDetailLogFailCallback and results go through SwitchObserver id 9 into
 * GoodsDetailLogStringCallback.
 */
package app.goods.detail;

import app.circle.source.SwitchObserver;
import com.cj.common.log.CJLog;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.goods.GoodsDetailLogFailCallback;
import com.xk.doutuan.goods.GoodsDetailLogStringCallback;
import com.xk.doutuan.source.model.VideoClipRules;

public final class LogAndDismissRulesTask implements Runnable {
    public final int position;
    public final GoodsDetailActivity activity;
    public final VideoClipRules rules;
    public final boolean enabled;

    public LogAndDismissRulesTask(final int position, final GoodsDetailActivity activity,
        final VideoClipRules rules, final boolean enabled) {
        this.position = position;
        this.activity = activity;
        this.rules = rules;
        this.enabled = enabled;
    }

    public final void run() {
        final GoodsDetailActivity activity = this.activity;
        final VideoClipRules rules = this.rules;
        final CJLog.Companion companion = CJLog.Companion;
        // Builds a message such as "aaa 隐藏时间1000,position=3" when run at millisecond 1000 for
        // position 3; the time is taken when run executes, not when the task is built.
        final StringBuilder sb = new StringBuilder();
        sb.append("aaa 隐藏时间");
        sb.append(System.currentTimeMillis());
        sb.append(",position=");
        sb.append(position);
        companion.e(sb.toString());
        // Logging comes first, so its timestamp is taken before the dialog closes.
        activity.getShareDialog().dismiss();
        activity.getViewModel().showLoading();
        activity.getPayDialog()
            .markDownloadTotal(activity.downloadedBytes,
                activity.userTimestamp,
                new GoodsDetailLogFailCallback(activity, rules, enabled))
            .observe(this.activity,
                new SwitchObserver(9,
                    new GoodsDetailLogStringCallback(activity, rules, enabled)));
    }
}
