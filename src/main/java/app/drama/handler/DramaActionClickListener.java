/*
 * Click handlers for the drama editing screen, with type choosing the action. Type 0 closes the
 * activity. Type 1 switches the seek mode to 4 when nothing is busy. Any other type opens the
 * lazily created magic menu dialog across the full screen width at the panel height, then
 * refreshes the panels and hides the top panels.
 */
package app.drama.handler;

import android.view.View;
import android.view.Window;

import com.cj.common.tools.AppScreenMgr;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;

import app.dialog2.DramaMagicMenuDialog;
import kotlin.jvm.internal.Intrinsics;
import utils.CollectionUtils;

public final class DramaActionClickListener implements View.OnClickListener {
    public final int type;

    public final DramaHandleActivity activity;

    public DramaActionClickListener(DramaHandleActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (this.type) {
            case 0:
                int tag = DramaHandleActivity.TAG_ZERO;
                DramaHandleActivity act = this.activity;
                Intrinsics.checkNotNullParameter(act, "this$0");
                act.finish();
                break;

            case 1:
                int tag2 = DramaHandleActivity.TAG_ZERO;
                DramaHandleActivity act2 = this.activity;
                Intrinsics.checkNotNullParameter(act2, "this$0");
                // The busy check makes the click do nothing while CollectionUtils reports work in
                // progress.
                if (!CollectionUtils.INSTANCE.isBusy()) {
                    act2.switchSeekMode(4);
                }
                break;

            default:
                int tag3 = DramaHandleActivity.TAG_ZERO;
                DramaHandleActivity act3 = this.activity;
                Intrinsics.checkNotNullParameter(act3, "this$0");
                ((DramaMagicMenuDialog) act3.maskDialogLazy.getValue()).show();
                Window window = ((DramaMagicMenuDialog) act3.maskDialogLazy.getValue()).getWindow();
                if (window != null) {
                    // Width is the full screen width and height is the activity's panelHeight,
                    // matching the other bottom panels.
                    window.setLayout(AppScreenMgr.Companion.getScreenWidth(act3), act3.panelHeight);
                }

                act3.refreshPanels();
                act3.hideTopPanels();
                break;
        }
    }
}
