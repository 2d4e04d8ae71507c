/*
 * Handles clicks on the two buttons of the signing tips dialog. Each click navigates through
 * ARouter to a route and then dismisses the dialog, so the dialog never stays open behind the new
 * screen.
 */
package app.login.callback;

import android.app.Dialog;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import dialog.prompt.ContentDialog;
import kotlin.jvm.internal.Intrinsics;

public final class SigningTipsClickListener implements View.OnClickListener {
    public final int kind;
    public final ContentDialog dialog;

    public SigningTipsClickListener(ContentDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 opens the /app/register route; every other kind opens
            // /app/SigningManageInputPhone.
            case 0:
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$signingTipsDialog");
                ARouter.getInstance().build("/app/register").navigation();
                dialog.dismiss();
                return;
            default:
                Dialog dialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog2, "$signingTipsDialog");
                ARouter.getInstance().build("/app/SigningManageInputPhone").navigation();
                dialog2.dismiss();
                return;
        }
    }
}
