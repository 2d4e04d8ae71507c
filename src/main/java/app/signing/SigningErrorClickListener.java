/*
 * Click handler for the signing error prompt: it dismisses the dialog, then acts on the SignInfo
 * error type. Type "1" may launch another installed app and then closes the phone-input flow
 * through a LiveEventBus event as well as this activity. Type "2" only finishes the activity, and
 * "3" posts the same event and may route by sign status before finishing. A null or unknown type
 * leaves the activity open once the dialog is gone.
 */
package app.signing;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity;
import com.xk.doutuan.signingManage.model.SignInfo;

import dialog.prompt.PromptDialog;
import kotlin.jvm.internal.Intrinsics;
import utils.ViewUtils;

public final class SigningErrorClickListener implements View.OnClickListener {
  public final SigningInputVCodeActivity activity;
  public final PromptDialog dialog;
  public final SignInfo info;

  public SigningErrorClickListener(PromptDialog promptDialog, SignInfo signInfo, SigningInputVCodeActivity signingInputVCodeActivity) {
    this.dialog = promptDialog;
    this.info = signInfo;
    this.activity = signingInputVCodeActivity;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View v) {
    int urlLength = SigningInputVCodeActivity.DEFAULT_VALUE;
    Dialog dialog = this.dialog;
    Intrinsics.checkNotNullParameter(dialog, "$signingTipsDialog");
    SignInfo info = this.info;
    Intrinsics.checkNotNullParameter(info, "$this_onError");
    SigningInputVCodeActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");
    // The dialog is dismissed before any branch, so it closes even when the error type matches no
    // case.
    dialog.dismiss();
    String errorType = info.getErrorType();
    if (errorType != null) {
      // Switches on hashCode, then confirms with equals: "1", "2" and "3" hash to 49, 50 and 51,
      // their single char codes, and the equals check rejects other strings with the same hash.
      switch (errorType.hashCode()) {
        case 49:
          if (!errorType.equals("1")) {
            return;
          }
          // Any exception from the launch attempt is swallowed, so the event post and finish below
          // still run.
          if (ViewUtils.getShareClient(activity).isAppInstalled()) {
            try {
              activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.aweme"));
            } catch (Exception unused) {
            }
          }
          LiveEventBus.get("finish_sign_input_phone").post("");
          activity.finish();
          return;
        case 50:
          if (!errorType.equals("2")) {
            return;
          }
          activity.finish();
          return;
        case 51:
          if (!errorType.equals("3")) {
            return;
          }
          LiveEventBus.get("finish_sign_input_phone").post("");
          // Routing happens only with a non-empty id; the activity finishes either way.
          if (!TextUtils.isEmpty(info.getId())) {
            activity.navigateBySignStatus(info);
          }
          activity.finish();
          return;
        default:
          return;
      }
    }
  }
}
