package app.login.callback;

import android.app.Dialog;
import android.view.View;

import dialog.prompt.ContentDialog;
import rg.i_2;

/**
 * Kind 0 goes to the register path and any other kind to the phone-input path. Both dismiss the
 * dialog only after the navigation call returns.
 */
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
            case 0:
                Dialog dialog = this.dialog;
                i_2.f(dialog, "$signingTipsDialog");
                e2.a_2.b().getClass();
                e2.a_2.a("/app/register").navigation();
                dialog.dismiss();
                return;
            default:
                Dialog dialog2 = this.dialog;
                i_2.f(dialog2, "$signingTipsDialog");
                e2.a_2.b().getClass();
                e2.a_2.a("/app/SigningManageInputPhone").navigation();
                dialog2.dismiss();
                return;
        }
    }
}
