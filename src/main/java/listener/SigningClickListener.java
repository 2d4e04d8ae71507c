/*
 * Routes view clicks to one of twelve actions picked by the integer kind, casting target to the
 * matching screen, pop window or dialog; kinds outside 0 to 11 do nothing. The binding branches
 * show loading and then start view-model requests whose callbacks report back to the activity.
 * Another branch shows a signing-tips dialog whose text comes from local storage or a built-in
 * default. The remaining branches close screens, switch sticker panels or dismiss dialogs, each
 * acting once and then returning.
 */
package listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.cj.common.dataLocal.MMkvUtil;
import com.cj.common.popwindow.CJBasePopWindow;
import com.tencent.mmkv.MMKV;
import com.xk.doutuan.main.CommonConfig;
import com.xk.doutuan.search.widget.ConfirmDialog;
import com.xk.doutuan.shopOrder.ShopOrderActivity;
import com.xk.doutuan.signingManage.act.SigningBindingStep1Activity;
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity;
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity;
import com.xk.doutuan.signingManage.act.SigningManageActivity;
import com.xk.doutuan.signingManage.act.SigningSuccessActivity;
import com.xk.doutuan.signingManage.act.SignResultCallback;
import com.xk.doutuan.signingManage.act.ErrorCallback;
import com.xk.doutuan.signingManage.model.SignInfo;
import com.xk.doutuan.source.activity.MediaActivity;
import com.xk.doutuan.source.activity.SaveFailedActivity;
import com.xk.doutuan.source.activity.VideoPreviewActivity;

import app.goods.detail.ActivityIdObserver;
import app.goods.detail.SourceIdObserver;
import app.login.callback.SigningTipsClickListener;
import app.ui.callback.VideoPreviewResultHandler;

import binding.DialogTextStickerBinding;
import binding.VCodeBinding;


import dialog.prompt.ContentDialog;

import input.TextInputDialog;
import input.TextStickerDialog;

import signing.viewmodel.ConfirmAccountBindContinuation;
import signing.viewmodel.GetUserOpenAccountStatesContinuation;
import signing.viewmodel.SendBuyinCodeContinuation;
import signing.viewmodel.SignViewModel;

import ui.status.LiveDataObserverC;

import utils.CollectionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SigningClickListener implements View.OnClickListener {

	/**
	 * kind selects the branch, and target must be the type that branch casts to, or the click
	 * throws ClassCastException.
	 */
	public final Object target;
	public final int kind;

	public SigningClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: {
				ConfirmDialog confirmDialog = (ConfirmDialog) target;
				Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
				confirmDialog.dismiss();
				// Unlike the confirm branch in NavigationClickListener, this branch reports
				// onCancel after dismissing.
				confirmDialog.listener.onCancel();
				return;
			}

			case 1: {
				CJBasePopWindow cJBasePopWindow = (CJBasePopWindow) target;
				int defaultIndex = ShopOrderActivity.DEFAULT_INDEX;
				// A null pop window is tolerated here instead of failing, so the click then does
				// nothing.
				if (cJBasePopWindow != null) {
					cJBasePopWindow.dissmiss();
					return;
				}
				return;
			}

			case 2: {
				SigningBindingStep1Activity activity = (SigningBindingStep1Activity) target;
				int defaultCode = SigningBindingStep1Activity.DEFAULT_CODE;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Loading is shown before the request. The result and the error callbacks both go to
				// apiRequest.
				activity.getViewModel().showLoading();
				SignViewModel viewModel = activity.getViewModel();
				SignInfo signInfo = activity.signInfo;
				// When signInfo or its id is null, signId stays an empty string and the request is
				// still sent with it.
				String signId = "";
				if (signInfo != null) {
					String id = signInfo.getId();
					if (id != null) {
						signId = id;
					}
				}
				SignResultCallback signResultCallback = new SignResultCallback(activity);
				viewModel.getClass();
				ErrorCallback errorCallback = new ErrorCallback(activity);
				// apiRequest runs the ConfirmAccountBindContinuation built from the view model and
				// id. Success goes to SignResultCallback and failure to ErrorCallback, both bound
				// to this activity.
				viewModel.apiRequest(new ConfirmAccountBindContinuation(viewModel, signId, null), signResultCallback, errorCallback);
				return;
			}

			case 3: {
				SigningBindingStep2Activity activity = (SigningBindingStep2Activity) target;
				int initialState = SigningBindingStep2Activity.INITIAL_STATE3;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// While the screen reports loading, the tap is dropped, so a second account-state
				// request is not started before the first one ends.
				if (activity.isLoading()) {
					return;
				}
				activity.getViewModel().showLoading();
				SignViewModel viewModel = activity.getViewModel();
				SignInfo signInfo = activity.signInfo;
				String signId = "";
				if (signInfo != null) {
					String id = signInfo.getId();
					if (id != null) {
						signId = id;
					}
				}
				SigningBindingStep2Activity.StepTipsCallback signResultCallback = new SigningBindingStep2Activity.StepTipsCallback(activity);
				viewModel.getClass();
				SigningBindingStep2Activity.ErrorCallback errorCallback = new SigningBindingStep2Activity.ErrorCallback(activity);
				// Same flow as the step-1 branch, but this one queries the user's open-account
				// state and reports through the step-2 activity's own callback classes.
				viewModel.apiRequest(new GetUserOpenAccountStatesContinuation(viewModel, signId, null), signResultCallback, errorCallback);
				return;
			}

			case 4: {
				SigningInputVCodeActivity activity = (SigningInputVCodeActivity) target;
				int defaultValue = SigningInputVCodeActivity.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Resends the code as the screen's own resend view does.
				((VCodeBinding) activity.getBinding()).resendText.performClick();
				return;
			}

			case 5: {
				SigningManageActivity activity = (SigningManageActivity) target;
				int defaultZero = SigningManageActivity.DEFAULT_ZERO;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				ContentDialog contentDialog = new ContentDialog(activity);
				contentDialog.show();
				MMKV mmkv = MMKV.defaultMMKV();
				// The tips config is decoded from the default MMKV store only when that key
				// exists. Otherwise, or when the store is null, a new CommonConfig is used.
				CommonConfig commonConfig = (mmkv != null && mmkv.containsKey("key_sign_tips_content")) ? (CommonConfig) MMkvUtil.Companion.decodeParcelable("key_sign_tips_content", CommonConfig.class) : new CommonConfig();

				String signContext = commonConfig.getSignContext();
				// TextUtils.isEmpty treats both null and empty as missing, so a missing stored
				// sign context falls back to the built-in HTML text. The confirm button gets a
				// SigningTipsClickListener tied to this dialog.
				contentDialog.setContent(
						"签约须知",
						TextUtils.isEmpty(signContext) ? "<font color=\"#2B2F32\">1、示例App为自愿合作分佣，自您抖音账号发起签约绑定之日起合作期为三年；</font><br/><br/><font color=\"#2B2F32\">2、合作期内，您可获得合作的抖音账号所有有效订单佣金的60%，若您账号连续15天处于静默状态下，可申请解绑；</font>" : signContext,
						"同意新增",
						new SigningTipsClickListener(contentDialog, 1)
				);
				return;
			}

			case 6: {
				SigningSuccessActivity activity = (SigningSuccessActivity) target;
				int defaultFlag = SigningSuccessActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finish();
				return;
			}

			case 7: {
				MediaActivity activity = (MediaActivity) target;
				int defaultFlag = MediaActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finish();
				return;
			}

			case 8: {
				SaveFailedActivity activity = (SaveFailedActivity) target;
				int defaultFlag = SaveFailedActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finish();
				return;
			}

			case 9: {
				VideoPreviewActivity activity = (VideoPreviewActivity) target;
				int zero = VideoPreviewActivity.ZERO;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// Ignored while CollectionUtils is busy, so repeated taps do not submit
				// twice.
				if (CollectionUtils.INSTANCE.isBusy()) {
					return;
				}

				// The returned LiveData is observed with the activity as lifecycle owner, and
				// VideoPreviewResultHandler handles each emitted result.
				LiveData liveData = activity.getViewModel().requestJudgeShareVideo();
				VideoPreviewResultHandler videoPreviewResultHandler = new VideoPreviewResultHandler(activity);

				liveData.observe(activity, new SourceIdObserver(20, videoPreviewResultHandler));
				return;
			}

			case 10: {
				// This mirrors the default branch of NavigationClickListener: only the text panel
				// stays visible (0), and the color and style panels go GONE (8).
				TextStickerDialog textStickerDialog = (TextStickerDialog) target;
				int defaultIndex = TextStickerDialog.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(textStickerDialog, "this$0");
				((DialogTextStickerBinding) textStickerDialog.getBinding()).textPanel.setVisibility(0);
				((DialogTextStickerBinding) textStickerDialog.getBinding()).colorPanel.setVisibility(8);
				((DialogTextStickerBinding) textStickerDialog.getBinding()).stylePanel.setVisibility(8);

				Intrinsics.checkNotNull(v);
				textStickerDialog.selectTab(v);
				return;
			}

			case 11: {
				TextInputDialog textInputDialog = (TextInputDialog) target;
				int defaultValue = TextInputDialog.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(textInputDialog, "this$0");
				// wasShown is set before dismiss, so anything reacting to the dismissal already
				// reads it as true.
				textInputDialog.wasShown = true;
				textInputDialog.dismiss();
				return;
			}

			default:
		}

		// Kinds outside 0 to 11 do nothing (no screen in the tree uses them).
	}
}
