/*
 * Resets a dialog's state when it is dismissed, with one listener class serving two dialog types
 * chosen by an integer kind. The constructor stores the dialog and kind, and onDismiss casts the
 * dialog to the type that kind implies, so the pair passed in must match or the cast throws.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.cj.common.base.BaseDialog;

import binding.AuditDialogBinding;
import binding.ProgressDialogBinding;
import kotlin.jvm.internal.Intrinsics;

public final class BaseDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BaseDialog dialog;

    public BaseDialogDismissListener(BaseDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            // Kind 0 expects an InputLengthDialog and empties its input field, so the next showing
            // starts blank.
            case 0:
                InputLengthDialog inputLengthDialog = (InputLengthDialog) this.dialog;
                Intrinsics.checkNotNullParameter(inputLengthDialog, "this$0");
                ((AuditDialogBinding) inputLengthDialog.getBinding()).inputEdit.setText("");
                return;
            // Any other kind expects a ProgressBaseDialog; its spinner animation is cancelled only
            // when one is attached, since getAnimation returns null otherwise.
            default:
                ProgressBaseDialog progressBaseDialog = (ProgressBaseDialog) this.dialog;
                Intrinsics.checkNotNullParameter(progressBaseDialog, "this$0");
                Animation animation = ((ProgressDialogBinding) progressBaseDialog.getBinding()).spinner.getAnimation();
                if (animation != null) {
                    animation.cancel();
                    return;
                }
                return;
        }
    }
}
