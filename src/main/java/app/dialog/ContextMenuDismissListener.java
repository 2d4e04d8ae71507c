/*
 * Runs cleanup for one of three owners when a dialog is dismissed, with the owner chosen by the
 * integer kind given at construction. onDismiss casts the stored listener to the class that kind
 * implies without checking, so kind and owner must agree or the cast throws; checkNotNullParameter
 * then throws if the owner is null.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;

import app.ui.appbar.PushFragment;
import binding.DialogStatusBinding;
import input.TextInputDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ContextMenuDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    public ContextMenuDismissListener(View.OnCreateContextMenuListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            // Kind 0 expects a StatusDialog and cancels its status icon animation if one is
            // attached.
            case 0:
                StatusDialog statusDialog = (StatusDialog) this.listener;
                Intrinsics.checkNotNullParameter(statusDialog, "this$0");
                Animation animation = ((DialogStatusBinding) statusDialog.getBinding()).ivStatus.getAnimation();
                if (animation != null) {
                    animation.cancel();
                    return;
                }
                return;
            // Kind 1 expects a PushFragment and clears its keyword to null.
            case 1:
                PushFragment pushFragment = (PushFragment) this.listener;
                Intrinsics.checkNotNullParameter(pushFragment, "this$0");
                pushFragment.keyword = null;
                return;
            // Any other kind expects a TextInputDialog; its callback receives the current text
            // only while the wasShown flag is false.
            default:
                TextInputDialog textInputDialog = (TextInputDialog) this.listener;
                Intrinsics.checkNotNullParameter(textInputDialog, "this$0");
                if (!textInputDialog.wasShown) {
                    textInputDialog.callback.onTextChanged2(textInputDialog.text);
                    return;
                }
                return;
        }
    }
}
