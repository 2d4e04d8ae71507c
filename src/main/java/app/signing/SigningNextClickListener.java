package app.signing;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.n0_2;

import binding.DialogViewBinding;
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity;
import com.xk.doutuan.signingManage.model.SignInfo;

import dialog.prompt.PromptDialog;
import rg.i_2;
import rg.s_2;
import utils.ViewUtils;

/**
 * Next step of signing. With a saved sign record it routes by status and closes the activity;
 * without one it resets the phone input and restarts the countdown.
 */
public final class SigningNextClickListener implements View.OnClickListener {
  public final s_2 info;
  public final SigningInputPhoneActivity activity;
  public final DialogViewBinding binding;
  public final PromptDialog tipsDialog;

  public SigningNextClickListener(s_2 viewRef, SigningInputPhoneActivity signingInputPhoneActivity, PromptDialog promptDialog, DialogViewBinding dialogViewBinding) {
    this.info = viewRef;
    this.activity = signingInputPhoneActivity;
    this.tipsDialog = promptDialog;
    this.binding = dialogViewBinding;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View v) {
    s_2 viewRef = this.info;
    i_2.f(viewRef, "$info");
    SigningInputPhoneActivity signingInputPhoneActivity = this.activity;
    i_2.f(signingInputPhoneActivity, "this$0");
    Dialog dialog = this.tipsDialog;
    i_2.f(dialog, "$signingTipsDialog");
    DialogViewBinding dialogViewBinding = this.binding;
    i_2.f(dialogViewBinding, "$this_apply");
    // Routing needs a record with a non-null id. A missing record or id falls through to the reset
    // path below.
    SignInfo signInfo = (SignInfo) viewRef.a;
    if ((signInfo != null ? signInfo.getId() : null) != null) {
      SignInfo info = (SignInfo) viewRef.a;
      int position = SigningInputPhoneActivity.DEFAULT_POSITION;
      // Statuses 20 and 30 share one screen. An unknown status only shows a toast, but the
      // activity is still finished.
      switch (info.getStatus()) {
        case -1:
          n0_2.n("/app/SigningManageInputPhone");
          break;
        case 10:
          e2.a_2.b().getClass();
          e2.a_2.a("/app/SigningManageBinding").withSerializable("SignInfo", info).navigation();
          break;
        case 20:
        case 30:
          e2.a_2.b().getClass();
          e2.a_2.a("/app/SigningManageOpenCollectionAccount").withSerializable("SignInfo", info).navigation();
          break;
        case 40:
          e2.a_2.b().getClass();
          e2.a_2.a("/app/SigningManageSettlementBinding").withSerializable("SignInfo", info).navigation();
          break;
        case 99:
          e2.a_2.b().getClass();
          e2.a_2.a("/app/SigningManageSuccess").withSerializable("SignInfo", info).navigation();
          break;
        default:
          ViewUtils.showToast("status = " + info.getStatus());
          break;
      }
      signingInputPhoneActivity.finish();
      return;
    }
    // Reset path: close the tips dialog, clear the phone field and restart the countdown at 40.
    dialog.dismiss();
    dialogViewBinding.phoneInput.setText("");
    int position2 = SigningInputPhoneActivity.DEFAULT_POSITION;
    signingInputPhoneActivity.startCountdown(40L);
  }
}
