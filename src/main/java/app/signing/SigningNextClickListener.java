/*
 * Click handler for the next action of the signing tips dialog. When the SignInfo has an id, its
 * status code selects the ARouter page for the next signing step, and the phone input activity
 * finishes. Every status except -1 passes the SignInfo as a serializable extra. Without an id the
 * activity stays open, and the dialog and phone field are reset instead.
 */
package app.signing;

import android.app.Dialog;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import binding.DialogViewBinding;
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity;
import com.xk.doutuan.signingManage.model.SignInfo;

import dialog.prompt.PromptDialog;
import kotlin.jvm.internal.Intrinsics;
import utils.ViewUtils;

public final class SigningNextClickListener implements View.OnClickListener {
  public final SignInfo info;
  public final SigningInputPhoneActivity activity;
  public final DialogViewBinding binding;
  public final PromptDialog tipsDialog;

  /**
   * The SignInfo may be null; the activity, dialog and binding are null-checked when clicked.
   */
  public SigningNextClickListener(SignInfo viewRef, SigningInputPhoneActivity signingInputPhoneActivity, PromptDialog promptDialog, DialogViewBinding dialogViewBinding) {
    this.info = viewRef;
    this.activity = signingInputPhoneActivity;
    this.tipsDialog = promptDialog;
    this.binding = dialogViewBinding;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View v) {
    SignInfo viewRef = this.info;
    SigningInputPhoneActivity signingInputPhoneActivity = this.activity;
    Intrinsics.checkNotNullParameter(signingInputPhoneActivity, "this$0");
    Dialog dialog = this.tipsDialog;
    Intrinsics.checkNotNullParameter(dialog, "$signingTipsDialog");
    DialogViewBinding dialogViewBinding = this.binding;
    Intrinsics.checkNotNullParameter(dialogViewBinding, "$this_apply");
    SignInfo signInfo = viewRef;
    // A null SignInfo and a SignInfo with a null id both take the reset path below.
    if ((signInfo != null ? signInfo.getId() : null) != null) {
      SignInfo info = viewRef;
      int position = SigningInputPhoneActivity.DEFAULT_POSITION;
      // Mapping by status: -1 goes back to phone input, 10 to binding, 20 and 30 share the
      // collection-account page, 40 to settlement binding, and 99 to success.
      switch (info.getStatus()) {
        case -1:
          ARouter.getInstance().build("/app/SigningManageInputPhone").navigation();
          break;
        case 10:
          ARouter.getInstance().getClass();
          ARouter.getInstance().build("/app/SigningManageBinding").withSerializable("SignInfo", info).navigation();
          break;
        case 20:
        case 30:
          ARouter.getInstance().getClass();
          ARouter.getInstance().build("/app/SigningManageOpenCollectionAccount").withSerializable("SignInfo", info).navigation();
          break;
        case 40:
          ARouter.getInstance().getClass();
          ARouter.getInstance().build("/app/SigningManageSettlementBinding").withSerializable("SignInfo", info).navigation();
          break;
        case 99:
          ARouter.getInstance().getClass();
          ARouter.getInstance().build("/app/SigningManageSuccess").withSerializable("SignInfo", info).navigation();
          break;
        // An unknown status such as 50 shows the toast "status = 50" and still reaches finish
        // below.
        default:
          ViewUtils.showToast("status = " + info.getStatus());
          break;
      }
      // Runs after every case, including the toast-only default, so any SignInfo with an id closes
      // this screen.
      signingInputPhoneActivity.finish();
      return;
    }
    // Reset path: close the tips dialog, clear the phone field and focus it again after 40 ms.
    dialog.dismiss();
    dialogViewBinding.etPhone.setText("");
    int position2 = SigningInputPhoneActivity.DEFAULT_POSITION;
    signingInputPhoneActivity.focusInput(40L);
  }
}
