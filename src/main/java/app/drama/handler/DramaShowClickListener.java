/*
 * Click handlers on the drama editing screen that open one of two dialogs, picked by type. Type 0
 * refreshes the panels and shows the speed dialog, held in audioDialogLazy, unless CollectionUtils
 * reports busy. Any other type shows the filter adjust dialog at full screen width and panel
 * height, then refreshes the panels and hides the top panels.
 */
package app.drama.handler;

import android.view.View;
import android.view.Window;

import com.cj.common.tools.AppScreenMgr;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;

import app.dialog.FilterAdjustDialog;
import app.dialog2.SpeedDialog;
import kotlin.jvm.internal.Intrinsics;
import utils.CollectionUtils;

public final class DramaShowClickListener implements View.OnClickListener {
    public final int type;

    public final DramaHandleActivity activity;

    public DramaShowClickListener(DramaHandleActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (type) {
            case 0:
                int tag = DramaHandleActivity.TAG_ZERO;
                DramaHandleActivity act = this.activity;
                Intrinsics.checkNotNullParameter(act, "this$0");
                // Only the speed path checks for busy; the filter dialog opens even while busy.
                if (!CollectionUtils.INSTANCE.isBusy()) {
                    // This path refreshes before showing, keeps the dialog's own size, and leaves
                    // the top panels visible.
                    act.refreshPanels();
                    SpeedDialog speedDialog = (SpeedDialog) act.audioDialogLazy.getValue();
                    speedDialog.show();
                }
                break;

            default:
                int tag2 = DramaHandleActivity.TAG_ZERO;
                DramaHandleActivity act2 = this.activity;
                Intrinsics.checkNotNullParameter(act2, "this$0");
                ((FilterAdjustDialog) act2.filterPopupLazy.getValue()).show();
                // The lazy value is read twice, and Kotlin's Lazy returns the same dialog, so the
                // window being sized belongs to the dialog just shown.
                Window window = ((FilterAdjustDialog) act2.filterPopupLazy.getValue()).getWindow();
                if (window != null) {
                    window.setLayout(AppScreenMgr.Companion.getScreenWidth(act2), act2.panelHeight);
                }

                act2.refreshPanels();
                act2.hideTopPanels();
                break;
        }
    }
}
