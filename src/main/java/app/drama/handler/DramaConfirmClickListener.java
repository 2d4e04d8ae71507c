/*
 * Click handlers on the drama editing screen that do nothing while CollectionUtils reports busy.
 * Type 0 disables the action button and asks the renderer to capture its next frame. It then
 * triggers a render and schedules a SwitchTask on the button after 30 seconds. Any other type
 * switches to seek mode 3 and adds an edit view for each leg setting with nonzero confirmed
 * progress. The "one" view is always added last and marked active, and the top panels are hidden.
 */
package app.drama.handler;

import android.view.View;

import com.cj.common.tools.SwitchTask;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;

import binding.DramaHandleBinding;
import kotlin.jvm.internal.Intrinsics;
import utils.CollectionUtils;

public final class DramaConfirmClickListener implements View.OnClickListener {
    public final int type;

    public final DramaHandleActivity activity;

    public DramaConfirmClickListener(DramaHandleActivity activity, int type) {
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

                if (!CollectionUtils.INSTANCE.isBusy()) {
                    DramaHandleBinding binding = (DramaHandleBinding) act.getBinding();
                    // The button stays disabled until some later code enables it, which stops
                    // repeated capture requests.
                    binding.actionButton.setEnabled(false);
                    // The capture flag is set before any render is requested, so the frame drawn
                    // next is the one captured.
                    act.getRenderer().setCaptureNext(true);
                    // requestRender is only called in render mode 0 (when dirty). In any other mode,
                    // only the renderer's dirty flag is set.
                    if (((DramaHandleBinding) act.getBinding()).surfaceView.getRenderMode() == 0) {
                        binding = (DramaHandleBinding) act.getBinding();
                        binding.surfaceView.requestRender();
                    }

                    // re-enables the button after 30 seconds
                    binding = (DramaHandleBinding) act.getBinding();
                    // Posting on the button puts the task on the view's message queue with a 30000
                    // ms delay; the SwitchTask is built with code 5 and the activity.
                    binding.actionButton.postDelayed(new SwitchTask(5, act), 30000L);
                }
                break;

            default:
                int tag3 = DramaHandleActivity.TAG_ZERO;
                DramaHandleActivity act3 = this.activity;
                Intrinsics.checkNotNullParameter(act3, "this$0");
                if (!CollectionUtils.INSTANCE.isBusy()) {
                    act3.switchSeekMode(3);
                    // Views are added in a fixed order: leg_custom, three, two, then one, each
                    // only when its confirmed progress is nonzero, except one, which is always
                    // added.
                    if (act3.getLanneMexLegView().confirmCustomProgress != 0) {
                        act3.addEditView("leg_custom");
                    }

                    if (act3.getLanneMexLegView().confirmThreeProgress != 0) {
                        act3.addEditView("three");
                    }

                    if (act3.getLanneMexLegView().confirmTwoProgress != 0) {
                        act3.addEditView("two");
                    }

                    act3.addEditView("one");
                    // The "one" leg view is always set active, whatever the other progress values
                    // are.
                    act3.getOneLegView().setStatus(true);
                    act3.hideTopPanels();
                }
                break;
        }
    }
}
