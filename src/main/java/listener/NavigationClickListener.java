/*
 * Routes view clicks to one of eleven actions chosen by the integer kind given at construction,
 * with target cast to the screen or dialog that action needs. Kinds 0 to 9 each map to their own
 * branch, and any other kind falls to the text-sticker branch. The branches close dialogs or
 * activities, request storage permissions, start playback, observe a view-model update, or switch
 * sticker panels. Each branch returns right after acting, so one click runs exactly one action.
 */
package listener;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.cj.common.permission.CJPermissionMgr;
import com.xk.doutuan.search.widget.ConfirmDialog;
import com.xk.doutuan.shopOrder.ShopListOrderSearchActivity;
import com.xk.doutuan.signingManage.act.SigningBindingStep3Activity;
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity;
import com.xk.doutuan.signingManage.act.SigningManageActivity;
import com.xk.doutuan.signingManage.act.SigningSuccessActivity;
import com.xk.doutuan.source.activity.MediaActivity;
import com.xk.doutuan.source.activity.SaveSuccessActivity;
import com.xk.doutuan.source.activity.SourceDetailActivity;

import app.goods.detail.ActivityIdObserver;
import app.ui.callback.SourceDetailChangeLambda;

import binding.DialogTextStickerBinding;
import binding.SaveSuccessBinding;

import dialog.prompt.PromptDialog;

import input.TextStickerDialog;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {

	/**
	 * kind picks the branch in onClick, and target is the object that branch casts. The two must
	 * be created as a matching pair, or the cast throws ClassCastException.
	 */
	public final Object target;
	public final int kind;

	public NavigationClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		// Each branch uses the Kotlin runtime check to fail fast when target is null, before it
		// touches it.
		switch (kind) {
			case 0: {
				ConfirmDialog confirmDialog = (ConfirmDialog) target;
				Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
				// The dialog is dismissed before onConfirm runs, so the listener already sees it
				// closed.
				confirmDialog.dismiss();
				confirmDialog.listener.onConfirm();
				return;
			}

			case 1: {
				ShopListOrderSearchActivity activity = (ShopListOrderSearchActivity) target;
				int defaultIndex = ShopListOrderSearchActivity.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finish();
				return;
			}

			case 2: {
				SigningBindingStep3Activity activity = (SigningBindingStep3Activity) target;
				int defaultPosition = SigningBindingStep3Activity.DEFAULT_POSITION;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finish();
				return;
			}

			case 3: {
				SigningInputPhoneActivity activity = (SigningInputPhoneActivity) target;
				int defaultPosition = SigningInputPhoneActivity.DEFAULT_POSITION;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finish();
				return;
			}

			case 4: {
				SigningManageActivity activity = (SigningManageActivity) target;
				int defaultZero = SigningManageActivity.DEFAULT_ZERO;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.requestAuthorization();
				return;
			}

			case 5: {
				SigningSuccessActivity activity = (SigningSuccessActivity) target;
				int defaultFlag = SigningSuccessActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.fetchAuthScope();
				return;
			}

			case 6: {
				PromptDialog promptDialog = (PromptDialog) target;
				int defaultValue = PromptDialog.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(promptDialog, "this$0");
				promptDialog.dismiss();
				return;
			}

			case 7: {
				MediaActivity activity = (MediaActivity) target;
				int defaultFlag = MediaActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Both storage permissions are requested in one call, and MediaPermissionCallback,
				// bound to this activity, receives the outcome.
				String[] strArr = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
				MediaActivity.MediaPermissionCallback mediaPermissionCallback = new MediaActivity.MediaPermissionCallback(activity);

				CJPermissionMgr.requstPermissions(activity, strArr, mediaPermissionCallback);
				return;
			}

			case 8: {
				SaveSuccessActivity activity = (SaveSuccessActivity) target;
				int defaultIndex = SaveSuccessActivity.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// After playback starts, the action image is set to GONE (8), so it no longer
				// shows or takes layout space.
				activity.getPlayer().start();
				((SaveSuccessBinding) activity.getBinding()).actionImage.setVisibility(8);
				return;
			}

			case 9: {
				SourceDetailActivity activity = (SourceDetailActivity) target;
				int defaultInt = SourceDetailActivity.DEFAULT_INT;
				Intrinsics.checkNotNullParameter(activity, "this$0");

				// updateState is called with 1 and the manager id. The LiveData is observed with
				// the activity as lifecycle owner, so the change callback stops when the activity
				// is destroyed.
				LiveData liveData = activity.getViewModel().updateState(1, activity.getManagerId());
				SourceDetailChangeLambda changeLambda = new SourceDetailChangeLambda(activity);

				liveData.observe(activity, new ActivityIdObserver(25, changeLambda));
				return;
			}

			// This branch leaves only the color panel visible (0) and sets the text and style
			// panels to GONE (8). selectTab then marks the clicked view, so v must be non-null or
			// the check before it throws.
			default: {
				TextStickerDialog textStickerDialog = (TextStickerDialog) target;
				int defaultIndex = TextStickerDialog.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(textStickerDialog, "this$0");
				((DialogTextStickerBinding) textStickerDialog.getBinding()).textPanel.setVisibility(8);
				((DialogTextStickerBinding) textStickerDialog.getBinding()).colorPanel.setVisibility(0);
				((DialogTextStickerBinding) textStickerDialog.getBinding()).stylePanel.setVisibility(8);

				Intrinsics.checkNotNull(v);
				textStickerDialog.selectTab(v);
				return;
			}
		}
	}
}
