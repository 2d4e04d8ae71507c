/*
 * Dispatches a view click to one of several handlers chosen by the integer given at construction,
 * so one listener class serves a tab bar, image adapters, dialogs, fragments and activities. Each
 * branch casts target and extra to the pair of types it expects, so the id and the two objects
 * must be supplied in a matching combination or onClick throws ClassCastException. A typical
 * handler reads input from a view binding, updates fields on the owning screen, and then dismisses
 * a dialog, reloads a list or starts a request whose LiveData is observed with the screen as
 * lifecycle owner.
 */
package com.cj.common.view.cjtab.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;

import authpage.MessageDialog;
import authpage.UidManageFragment;

import binding.CodeFragmentBinding;
import binding.CodeTabBinding;
import binding.DialogFilterAdjustBinding;
import binding.DialogViewBinding;
import binding.InputDialogBinding;
import binding.ProfileBinding;
import binding.ShopOrderSearchBinding;
import binding.ShopOrderActivityBinding;
import binding.SigningStep1Binding;
import binding.SigningStep2Binding;
import binding.VideoHandleBinding;

import circle.PicAdapter;
import circle.PicGridAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.common.popwindow.CJBasePopWindow;
import com.xk.doutuan.dialog.VideoDialog;
import com.xk.doutuan.mill.VideoHandleActivityV2;
import com.xk.doutuan.shopOrder.ShopListOrderSearchActivity;
import com.xk.doutuan.shopOrder.ShopOrderActivity;
import com.xk.doutuan.signingManage.act.SigningBindingStep1Activity;
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity;
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity;
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity;
import com.xk.doutuan.signingManage.act.SigningInputErrorHandler;
import com.xk.doutuan.signingManage.act.SendCodeResultHandler;

import app.core.ClipboardUtils;

import app.dialog.FilterAdjustDialog;

import app.home.helper.CodeListFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.login.AgreementDialog;

import app.mill.CheckTimesCoroutine;
import app.mill.VideoHandleViewModel;

import dialog.prompt.ActionDialog;

import signing.viewmodel.SendBuyinCodeContinuation;
import signing.viewmodel.SignViewModel;

import app.circle.source.SwitchObserver;

import app.ui.transaction.EventObserver;

import utils.ViewUtils;

/**
 * Shared click listener; {@code id} selects which handler runs, {@code target} and {@code extra}
 * carry the objects that handler works on.
 */
public final class BottomTabClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 13 each pick a specific handler, and any other value
     * falls through to the default branch, which opens a video dialog.
     */
    public final int id;
    /**
     * First object the chosen handler works on, usually the owning screen, dialog or adapter; its
     * expected type depends entirely on id.
     */
    public final Object target;
    /**
     * Second object, such as a view binding, view holder, dialog or plain string; it is also cast
     * according to id.
     */
    public final Object extra;

    /**
     * Stores the three values without checking them, so a mismatch between id and object types
     * only shows up when a click arrives.
     */
    public BottomTabClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Where a branch has Intrinsics checks, they throw NullPointerException on a null object
        // before that branch does any work; branch 0 has no such checks and passes its objects
        // straight on.
        switch (this.id) {
            case 0:
                JTabBottomLayout.onTabClick((JTabBottomInfo) this.target, (JTabBottomLayout) this.extra, view);
                return;
            case 1:
                PicAdapter picAdapter = (PicAdapter) this.target;
                BaseViewHolder baseViewHolder = (BaseViewHolder) this.extra;
                Intrinsics.checkNotNullParameter(picAdapter, "this$0");
                Intrinsics.checkNotNullParameter(baseViewHolder, "$holder");
                // The listener is optional, and with none set the click is ignored;
                // getLayoutPosition gives the row's position in the current layout, so the toggle
                // targets the row as it is displayed now.
                PicAdapter.PicListener picListener = picAdapter.listener;
                if (picListener != null) {
                    picListener.onToggle(baseViewHolder.getLayoutPosition());
                    return;
                }
                return;
            case 2:
                PicGridAdapter picGridAdapter = (PicGridAdapter) this.target;
                BaseViewHolder baseViewHolder2 = (BaseViewHolder) this.extra;
                Intrinsics.checkNotNullParameter(picGridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(baseViewHolder2, "$holder");
                // Same as the previous branch but for the grid adapter: nothing happens when no
                // listener is registered.
                PicGridAdapter.PicGridListener picGridListener = picGridAdapter.listener;
                if (picGridListener != null) {
                    picGridListener.onToggle(baseViewHolder2.getLayoutPosition());
                    return;
                }
                return;
            case 3:
                FilterAdjustDialog filterAdjustDialog = (FilterAdjustDialog) this.target;
                DialogFilterAdjustBinding dialogFilterAdjustBinding = (DialogFilterAdjustBinding) this.extra;
                int i = FilterAdjustDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(filterAdjustDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialogFilterAdjustBinding, "$this_apply");
                // Seek bars 0 to 6 are scaled from progress to a fraction by dividing by 100, so a
                // progress of 50 becomes 0.5f. The values list must already hold at least eight
                // entries, because ArrayList.set throws IndexOutOfBoundsException for a missing
                // index.
                Float valueOf = Float.valueOf(((float) dialogFilterAdjustBinding.seekBar0.getProgress()) / 100.0f);
                ArrayList<Float> arrayList = filterAdjustDialog.values;
                arrayList.set(0, valueOf);
                arrayList.set(1, Float.valueOf(((float) dialogFilterAdjustBinding.seekBar1.getProgress()) / 100.0f));
                arrayList.set(2, Float.valueOf(((float) dialogFilterAdjustBinding.seekBar2.getProgress()) / 100.0f));
                arrayList.set(3, Float.valueOf(((float) dialogFilterAdjustBinding.seekBar3.getProgress()) / 100.0f));
                arrayList.set(4, Float.valueOf(((float) dialogFilterAdjustBinding.seekBar4.getProgress()) / 100.0f));
                arrayList.set(5, Float.valueOf(((float) dialogFilterAdjustBinding.seekBar5.getProgress()) / 100.0f));
                arrayList.set(6, Float.valueOf(((float) dialogFilterAdjustBinding.seekBar6.getProgress()) / 100.0f));
                // Unlike the other seven, seek bar 7 is stored unscaled: a progress of 50 stays
                // 50.0f.
                arrayList.set(7, Float.valueOf((float) dialogFilterAdjustBinding.seekBar7.getProgress()));
                // The dialog closes only after all eight values are written.
                filterAdjustDialog.dismiss();
                return;
            case 4:
                CodeListFragment codeListFragment = (CodeListFragment) this.target;
                CodeTabBinding codeTabBinding = (CodeTabBinding) this.extra;
                int i10 = CodeListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(codeListFragment, "this$0");
                Intrinsics.checkNotNullParameter(codeTabBinding, "$this_apply");
                // The fragment's binding may be null; then the filter label is left as it was, but
                // the popup still closes and the reload below still runs.
                CodeFragmentBinding codeFragmentBinding = (CodeFragmentBinding) codeListFragment.getBinding();
                TextView selectedText;
                if (codeFragmentBinding != null) {
                    selectedText = codeFragmentBinding.tvFilter;
                } else {
                    selectedText = null;
                }
                if (selectedText != null) {
                    selectedText.setText(codeTabBinding.tvShowCode.getText());
                }
                codeListFragment.getPopWindow().dissmiss();
                // Clearing lastId and resetting page to 1 before loadCodeList makes the list start
                // again from its first page under the newly chosen code.
                codeListFragment.lastId = null;
                codeListFragment.page = 1;
                codeListFragment.loadCodeList();
                codeListFragment.updateTabColor(0);
                return;
            case 5:
                AgreementDialog.AgreementListener agreementListener = (AgreementDialog.AgreementListener) this.target;
                AlertDialog alertDialog = (AlertDialog) this.extra;
                // Only the dialog is null-checked; a null listener is allowed, and then the click
                // just closes the dialog without notifying anyone.
                Intrinsics.checkNotNullParameter(alertDialog, "$mDialog");
                if (agreementListener != null) {
                    agreementListener.onCancel();
                }
                alertDialog.dismiss();
                return;
            case 6:
                VideoHandleBinding videoHandleBinding = (VideoHandleBinding) this.target;
                VideoHandleActivityV2 videoHandleActivityV2 = (VideoHandleActivityV2) this.extra;
                int i2 = VideoHandleActivityV2.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(videoHandleBinding, "$this_apply");
                Intrinsics.checkNotNullParameter(videoHandleActivityV2, "this$0");
                // The start button is made unclickable before the request so repeated taps cannot
                // launch a second check; this branch never turns it back on.
                videoHandleBinding.tvStart.setClickable(false);
                VideoHandleViewModel videoHandleViewModel = videoHandleActivityV2.getVideoInfoViewModel();
                com.xk.doutuan.mill.ResultCallback resultCallback = new com.xk.doutuan.mill.ResultCallback(videoHandleBinding, videoHandleActivityV2);
                videoHandleViewModel.getClass();
                // Observing the LiveData with the activity as lifecycle owner means updates are
                // delivered only while the activity is active and the observer is dropped when it
                // is destroyed.
                videoHandleViewModel.apiRequest(new CheckTimesCoroutine(videoHandleViewModel, null), resultCallback).observe(videoHandleActivityV2, new EventObserver(3, videoHandleActivityV2));
                return;
            case 7:
                ProfileBinding profileBinding = (ProfileBinding) this.target;
                UidManageFragment uidManageFragment = (UidManageFragment) this.extra;
                int i3 = UidManageFragment.PAGE_START;
                Intrinsics.checkNotNullParameter(profileBinding, "$this_apply");
                Intrinsics.checkNotNullParameter(uidManageFragment, "this$0");
                Context requireContext = uidManageFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // Whatever the clipboard holds replaces the current UID input text; no check on
                // its content is made here.
                String clipboardText = ClipboardUtils.getClipboardText(requireContext);
                profileBinding.uidInput.setText(clipboardText);
                return;
            case 8:
                MessageDialog messageDialog = (MessageDialog) this.target;
                InputDialogBinding inputDialogBinding = (InputDialogBinding) this.extra;
                int i4 = MessageDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(messageDialog, "this$0");
                Intrinsics.checkNotNullParameter(inputDialogBinding, "$this_apply");
                // The dialog is dismissed before the listener runs. The listener gets the shown
                // message, as from the dialog's own OK button.
                messageDialog.dismiss();
                // The listener is optional; if unset, the click only closes the dialog.
                MessageDialog.DialogListener dialogListener = messageDialog.listener;
                if (dialogListener != null) {
                    dialogListener.onResult(inputDialogBinding.tvMessage.getText().toString());
                    return;
                }
                return;
            case 9:
                ShopListOrderSearchActivity shopListOrderSearchActivity = (ShopListOrderSearchActivity) this.target;
                ShopOrderSearchBinding searchBinding2 = (ShopOrderSearchBinding) this.extra;
                int i5 = ShopListOrderSearchActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(shopListOrderSearchActivity, "this$0");
                Intrinsics.checkNotNullParameter(searchBinding2, "$this_apply");
                String valueOf2 = String.valueOf(searchBinding2.searchEt.getText());
                // The keyword is stored before the emptiness check, so an empty search still
                // overwrites the previous keyword even though no load follows and only a toast is
                // shown.
                shopListOrderSearchActivity.keyword = valueOf2;
                if (TextUtils.isEmpty(valueOf2)) {
                    ViewUtils.showToast("请输入");
                    return;
                }
                // Resetting pageNum to 1 makes the search results start from the first page.
                shopListOrderSearchActivity.pageNum = 1;
                shopListOrderSearchActivity.loadOrders(false, true);
                return;
            case 10:
                ShopOrderActivity shopOrderActivity = (ShopOrderActivity) this.target;
                ShopOrderActivityBinding shopOrderActivityBinding = (ShopOrderActivityBinding) this.extra;
                int i6 = ShopOrderActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(shopOrderActivity, "this$0");
                Intrinsics.checkNotNullParameter(shopOrderActivityBinding, "$this_apply");
                // Choosing tab 0 also hides the filter layout (8 is View.GONE, so it takes no
                // space), then restyles the tabs, reloads statistics and refreshes the current
                // fragment, in that order.
                shopOrderActivity.selectedTab = 0;
                shopOrderActivityBinding.filterLayout.setVisibility(8);
                shopOrderActivity.updateTabStyle();
                shopOrderActivity.loadStatistics();
                shopOrderActivity.refreshCurrentFragment();
                return;
            case 11:
                SigningBindingStep1Activity signingBindingStep1Activity = (SigningBindingStep1Activity) this.target;
                ActionDialog actionDialog = (ActionDialog) this.extra;
                int i7 = SigningBindingStep1Activity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(signingBindingStep1Activity, "this$0");
                Intrinsics.checkNotNullParameter(actionDialog, "$signingTipsDialog");
                ((SigningStep1Binding) signingBindingStep1Activity.getBinding()).btnConfirm.performClick();
                actionDialog.dismiss();
                return;
            case 12:
                SigningBindingStep2Activity signingBindingStep2Activity = (SigningBindingStep2Activity) this.target;
                ActionDialog actionDialog2 = (ActionDialog) this.extra;
                int i8 = SigningBindingStep2Activity.INITIAL_STATE3;
                Intrinsics.checkNotNullParameter(signingBindingStep2Activity, "this$0");
                Intrinsics.checkNotNullParameter(actionDialog2, "$signingTipsDialog");
                ((SigningStep2Binding) signingBindingStep2Activity.getBinding()).tvConfirm.performClick();
                actionDialog2.dismiss();
                return;
            case 13:
                SigningInputPhoneActivity signingInputPhoneActivity = (SigningInputPhoneActivity) this.target;
                DialogViewBinding dialogViewBinding = (DialogViewBinding) this.extra;
                int i9 = SigningInputPhoneActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(signingInputPhoneActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialogViewBinding, "$this_apply");
                String valueOf3 = String.valueOf(dialogViewBinding.etPhone.getText());
                // The raw text is saved on the activity before validation, so even invalid input
                // replaces the stored phone.
                signingInputPhoneActivity.setPhone(valueOf3);
                // The phone passes only if it is non-empty, exactly 11 characters long, and starts
                // with "1". "12345" fails on length alone.
                if (!((valueOf3.length() != 0) && valueOf3.startsWith("1") && valueOf3.length() == 11)) {
                    // 0 is View.VISIBLE; the error text is set again each time the check fails.
                    dialogViewBinding.tvPhoneError.setVisibility(0);
                    dialogViewBinding.tvPhoneError.setText("请输入正确的11位手机号");
                    return;
                }
                ((DialogViewBinding) signingInputPhoneActivity.getBinding()).tvPhoneError.setVisibility(4);
                signingInputPhoneActivity.getSignViewModel().showLoading();
                SignViewModel viewModel = signingInputPhoneActivity.getSignViewModel();
                // The request uses the phone read back from the activity, which was set to the
                // field's text just above.
                String str = signingInputPhoneActivity.getPhone();
                SigningInputErrorHandler signingInputErrorHandler = new SigningInputErrorHandler(signingInputPhoneActivity);
                viewModel.getClass();
                // Throws NullPointerException if the phone is null, before loading is shown a
                // second time or any request is built.
                Intrinsics.checkNotNullParameter(str, "mobile");
                viewModel.showLoading();
                // The request is built from the phone together with an error handler bound to the
                // activity; its LiveData is then observed with the activity as lifecycle owner
                // through a SwitchObserver that wraps SendCodeResultHandler.
                LiveData s = viewModel.apiRequest(new SendBuyinCodeContinuation(viewModel, str, null), signingInputErrorHandler);
                SendCodeResultHandler sendCodeResultHandler = new SendCodeResultHandler(dialogViewBinding, signingInputPhoneActivity);
                s.observe(signingInputPhoneActivity, new SwitchObserver(23, sendCodeResultHandler));
                return;
            default:
                // Reached for every id outside 0 to 13; here extra holds a video URL string rather
                // than a binding.
                SigningInputVCodeActivity signingInputVCodeActivity = (SigningInputVCodeActivity) this.target;
                String str2 = (String) this.extra;
                Intrinsics.checkNotNullParameter(signingInputVCodeActivity, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$this_apply");
                VideoDialog videoDialog = new VideoDialog(signingInputVCodeActivity);
                // The new dialog is kept on the activity before it is shown, replacing any dialog
                // stored there from an earlier click.
                signingInputVCodeActivity.videoDialog = videoDialog;
                videoDialog.videoUrl = str2;
                videoDialog.show();
                Lifecycle lifecycle = signingInputVCodeActivity.getLifecycle();
                VideoDialog videoDialog2 = signingInputVCodeActivity.videoDialog;
                if (videoDialog2 != null) {
                    // Adding the dialog as an observer of the activity's lifecycle lets it receive
                    // the activity's lifecycle events while it stays registered.
                    lifecycle.addObserver(videoDialog2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
        }
    }
}
