/*
 * Click handlers that open bottom panels on the drama editing screen, with type choosing which
 * one. Type 0 shows the sticker dialog at full screen width and panel height and then refreshes
 * the panels. Any other type opens the LUT dialog the same way once LUTs are loaded, or else asks
 * the activity to load the list. In both cases it then hides the top panels.
 */
package app.drama.handler;

import android.view.View;
import android.view.Window;

import com.cj.common.tools.AppScreenMgr;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DramaPanelClickListener implements View.OnClickListener {
    public final int type;

    public final DramaHandleActivity activity;

    public DramaPanelClickListener(DramaHandleActivity activity, int type) {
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
                act.getStickerDialog().show();
                Window stickerWindow = act.getStickerDialog().getWindow();
                // getWindow can return null, and then the dialog keeps its default size.
                if (stickerWindow != null) {
                    stickerWindow.setLayout(AppScreenMgr.Companion.getScreenWidth(act), act.panelHeight);
                }

                act.refreshPanels();
                break;

            default:
                int tag3 = DramaHandleActivity.TAG_ZERO;
                DramaHandleActivity act3 = this.activity;
                Intrinsics.checkNotNullParameter(act3, "this$0");
                // An empty LUT list means nothing to pick yet, so loading is started instead of
                // showing an empty dialog.
                if (act3.getLutDialog().getAllLuts().size() > 0) {
                    act3.getLutDialog().show();
                    Window lutWindow = act3.getLutDialog().getWindow();
                    if (lutWindow != null) {
                        lutWindow.setLayout(AppScreenMgr.Companion.getScreenWidth(act3), act3.panelHeight);
                    }

                    act3.refreshPanels();
                } else {
                    // loadLutList is passed true here; the dialog is not shown by this handler on
                    // this path.
                    act3.loadLutList(true);
                }

                // Top panels are hidden whether the dialog opened or loading was started.
                act3.hideTopPanels();
                break;
        }
    }
}
