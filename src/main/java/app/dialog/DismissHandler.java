/*
 * Dispatches on an integer kind to one of three dismiss-time actions on an untyped target object.
 * The caller must pair each kind with a target of the matching class, because onDismiss casts the
 * target without checking; checkNotNullParameter then throws if that target is null.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;

import binding.AnimatedDialogBinding;
import binding.EditTextDialogBinding;
import dialog.prompt.AnimatedDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            // Kind 0 empties the EditTextLimitDialog's input, so old text does not reappear the
            // next time it is shown.
            case 0:
                EditTextLimitDialog editTextLimitDialog = (EditTextLimitDialog) this.target;
                Intrinsics.checkNotNullParameter(editTextLimitDialog, "this$0");
                ((EditTextDialogBinding) editTextLimitDialog.getBinding()).inputEdit.setText("");
                return;
            // Kind 1 brings back the activity's bottom controls once the dialog has closed.
            case 1:
                DramaHandleActivity dramaHandleActivity = (DramaHandleActivity) this.target;
                Intrinsics.checkNotNullParameter(dramaHandleActivity, "this$0");
                dramaHandleActivity.showBottomControls();
                return;
            // Other kinds cancel the AnimatedDialog's loading animation, but only if one is
            // attached.
            default:
                AnimatedDialog animatedDialog = (AnimatedDialog) this.target;
                Intrinsics.checkNotNullParameter(animatedDialog, "this$0");
                Animation animation = ((AnimatedDialogBinding) animatedDialog.getBinding()).getIvLoading().getAnimation();
                if (animation != null) {
                    animation.cancel();
                    return;
                }
                return;
        }
    }
}
