/*
 * Dispatches a click to one of several screen handlers chosen by an action number, casting the
 * stored host and payload to whatever that action needs. It pairs with the other dispatch
 * listener: the tab branch calls the automatic tab dispatch, the code-list branch selects the
 * used-code filter, and the video branch reports a deselection. The remaining actions decrement a
 * quantity and reprice it, submit a crop, confirm a checkbox dialog, search fans, open a video
 * dialog, or confirm a tips dialog. The fields are final, so each instance handles a single fixed
 * action.
 */
package com.cj.common.view.cjtab.top;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.circle.source.NavigationObserver;
import app.home.helper.CodeListFragment;
import app.main.common.CommonViewModel;
import app.editor.listeners.VideoHandleResultHandler;
import app.dialog3.CheckBoxDialog;
import binding.CheckBoxDialogBinding;
import binding.CodeFragmentBinding;
import binding.CodeTabBinding;
import binding.FansSearchListBinding;
import binding.MillBinding;
import binding.CommissionBinding;
import binding.SigningTipsBinding;
import circle.VideoAdapter;
import dialog.prompt.ActionDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.common.popwindow.CJBasePopWindow;
import com.xk.doutuan.dialog.VideoDialog;
import com.xk.doutuan.mill.MillActivity;
import com.xk.doutuan.mine.fans.FansSearchListActivity;
import com.xk.doutuan.signingManage.act.SigningBindingStep1Activity;
import com.xk.doutuan.signingManage.act.SigningBindingStep3Activity;

import utils.ViewUtils;

import app.home.helper.PriceDialog;

/**
 * Click listener shared by several screens; {@code action} selects which handler runs.
 */
public final class TabTopSecondaryClickListener implements android.view.View.OnClickListener {

    public TabTopSecondaryClickListener(int i, Object obj, Object obj1) {
        action = i;
        host = obj;
        payload = obj1;
    }

    @Override
    public final void onClick(View clickEvent) {
        switch (action) {
            case 0:
                // Uses the automatic tab dispatch, not the direct tab click handled by the other
                // listener.
                JTabTopLayout.dispatchAutoTabClick((JTabTopLayout)host, (JTabTopInfo)payload, clickEvent);
                break;
            case 1: {

                VideoAdapter videoAdapter = (VideoAdapter) host;
                BaseViewHolder h = (BaseViewHolder) payload;

                // Reports the holder's layout position as unselected, but only when a listener is
                // set.
                if (videoAdapter.listener != null) {
                    videoAdapter.listener.onUnselected(h.getLayoutPosition());
                }

                break;
            }
            case 2: {
                CodeListFragment codeListFragment = (CodeListFragment) host;
                CodeTabBinding cB = (CodeTabBinding) payload;
                int defaultTab = CodeListFragment.DEFAULT_TAB;

                // A null binding skips only the label update; the popup is still dismissed and the
                // list is still reloaded.
                CodeFragmentBinding fB = (CodeFragmentBinding) codeListFragment.getBinding();
                TextView textView;
                if (fB != null) {
                    textView = fB.tvFilter;
                } else  {
                    textView = null;
                }
                if (textView != null) {
                    textView.setText(cB.tvUsedCode.getText());
                }

                codeListFragment.getPopWindow().dissmiss();
                // lastId 0 with page 1 restarts paging for the used-code filter, and tab colour 2
                // marks that choice.
                codeListFragment.lastId = 0;
                codeListFragment.page = 1;
                codeListFragment.loadCodeList();
                codeListFragment.updateTabColor(2);
                break;
            }

            case 3: {
                PriceDialog priceDialog = (PriceDialog) host;
                CommissionBinding binding = (CommissionBinding) payload;
                int initialCount = PriceDialog.INITIAL_COUNT;
                // Count never drops below 1. From count 3 at unit price 12.5, count becomes 2 and
                // the total 25.0 is whole, so the label shows ¥25. At unit price 12.3 the total is
                // 24.6, and the label shows ¥24.6.
                if (priceDialog.count > 1) {
                    int newCount = priceDialog.count;
                    int decreased = newCount - 1;

                    priceDialog.count = decreased;
                    binding.countText.setText(String.valueOf(priceDialog.count));
                    priceDialog.total = (double)priceDialog.count * priceDialog.unitPrice;
                    double total = priceDialog.total;
                    String totalText;
                    if (PriceDialog.isWholeNumber(total)) {
                        totalText = String.valueOf((int)priceDialog.total);
                    } else {
                        totalText = String.valueOf(priceDialog.total);
                    }

                    TextView tvTotal = binding.totalPriceText;
                    StringBuilder builder = new StringBuilder();
                    tvTotal.setText(builder.append('¥').append(totalText).toString());
                    // The plus icon is reset after each decrement, since the count has just gone
                    // down.
                    binding.plusIcon.setImageResource(2131231072);

                    // Only when the count reaches 1 does the minus icon change, marking the lower
                    // bound.
                    if (priceDialog.count == 1) {
                        binding.minusIcon.setImageResource(2131231120);
                    }
                }
                break;
            }

            case 4: {
                MillBinding millBinding = (MillBinding) host;
                MillActivity millActivity = (MillActivity) payload;
                int zeroValue = MillActivity.ZERO_VALUE;
                // The first two entries of the array must satisfy x >= 0 and y > 0, and a video
                // must be selected, before the request is made.
                float[] location = millBinding.cropView.getTopHeight();
                if (location[0] >= 0.0F && location[1] > 0.0F && millActivity.selectedVideo != null) {
                    // The judge-share request is observed with the activity as lifecycle owner.
                    // Its result goes to a handler that receives the same crop location.
                    millActivity.getStorageHelper().requestJudgeShareVideo().observe(millActivity, new NavigationObserver(21, new VideoHandleResultHandler(millActivity, location)));
                } else {
                    // The toast appends selectedVideo, which shows the string null when no video
                    // is selected.
                    ViewUtils.showToast("裁剪异常" + millActivity.selectedVideo);
                }
                break;

            }

            case 5: {
                CheckBoxDialog checkBoxDialog = (CheckBoxDialog) host;
                CheckBoxDialogBinding b = (CheckBoxDialogBinding) payload;
                int unset = CheckBoxDialog.UNSET;
                // The dialog is dismissed first; the checkbox state is then read from the binding
                // and passed to the listener, if one is set.
                checkBoxDialog.dismiss();

                if (checkBoxDialog.listener != null) {
                    boolean isChecked = b.checkBox.isChecked();
                    checkBoxDialog.listener.onChecked(isChecked);
                }
                break;

            }

            case 6: { // 粉丝数据搜索按钮，开始查询
                FansSearchListActivity fansSearchListActivity = (FansSearchListActivity)host;
                FansSearchListBinding mB = (FansSearchListBinding)payload;
                int defaultValue = FansSearchListActivity.EMPTY_ARG;
                fansSearchListActivity.keyword = String.valueOf(mB.etSearch.getText());

                // An empty keyword only shows a toast. Otherwise paging restarts at page 1 before
                // the search.
                if (TextUtils.isEmpty((CharSequence) fansSearchListActivity.keyword)) {
                    ViewUtils.showToast("请输入");
                } else {
                    fansSearchListActivity.page = 1;
                    fansSearchListActivity.searchFans();
                }

                break;
            }

            case 7: {
                SigningBindingStep1Activity signingBindingStep1Activity = (SigningBindingStep1Activity)host;
                String uri = (String)payload;

                // A new VideoDialog replaces any held one; the URL is set before show, and the
                // dialog then observes the activity's lifecycle.
                signingBindingStep1Activity.videoDialog = new VideoDialog(signingBindingStep1Activity);
                signingBindingStep1Activity.videoDialog.videoUrl = uri;
                signingBindingStep1Activity.videoDialog.show();

                signingBindingStep1Activity.getLifecycle().addObserver(signingBindingStep1Activity.videoDialog);
                break;

            }
            default: { // 点击页面按钮后关闭弹窗
                SigningBindingStep3Activity activity = (SigningBindingStep3Activity)host;
                ActionDialog signingTipsDialog = (ActionDialog) payload;
                int defaultPosition = SigningBindingStep3Activity.DEFAULT_POSITION;
                ((SigningTipsBinding)activity.getBinding()).btnConfirm.performClick();
                signingTipsDialog.dismiss();
                break;
            }
        }
    }

    /**
     * Assigned once by the constructor; their runtime types must match what the selected action
     * casts them to.
     */
    public final Object host;
    public final Object payload;
    public final int action;

}
