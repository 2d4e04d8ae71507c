/*
 * Routes a single click to one of several screen-specific handlers. The constructor stores an
 * action number and two untyped references, and onClick casts host and payload to the types that
 * action expects before acting on them. The actions cover top-tab switching, previewing circle
 * videos, starting a package payment, picking a code-list filter, showing a recognised uid,
 * switching an order tab and opening a video dialog. Callers must pair each action with matching
 * host and payload types, or the cast fails with ClassCastException when the view is clicked. All
 * three fields are final, so each instance handles one fixed action.
 */
package com.cj.common.view.cjtab.top;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.goods.detail.ActivityIdObserver;
import app.home.HomeViewModel;
import app.home.helper.CodeListFragment;
import binding.CodeFragmentBinding;
import binding.CodeTabBinding;
import binding.ProfileBinding;
import binding.ShopOrderActivityBinding;
import circle.CircleAdapter;
import circle.VideoAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.common.popwindow.CJBasePopWindow;
import utils.CollectionUtils;
import com.xk.doutuan.circle.bean.SourceCircle;
import com.xk.doutuan.dialog.VideoDialog;
import com.xk.doutuan.goods.PayActivity;
import com.xk.doutuan.goods.entity.IntegralPackageInfo;
import com.xk.doutuan.shopOrder.ShopOrderActivity;
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity;
import com.xk.doutuan.source.model.UrlInfo;
import authpage.UidManageFragment;

import binding.ItemActionHandler;
import binding.ItemHolder;

import java.util.ArrayList;
import java.util.Iterator;

import utils.ViewUtils;

/**
 * Click listener shared by several screens; {@code action} selects which handler runs.
 */
public final class TabTopDispatchClickListener implements android.view.View.OnClickListener {

    /**
     * host is the object that owns the clicked view, such as an adapter, activity or fragment;
     * payload is the extra object the chosen action needs, such as a tab info, item, holder,
     * binding or URL.
     */
    public TabTopDispatchClickListener(int i, Object obj, Object obj1) {
        action = i;
        host = obj;
        payload = obj1;
    }

    @Override
    public final void onClick(View clickEvent) {
        // Any action value other than 0 through 7 falls into the default branch.
        switch (action) {
            case 0: // Tab栏，顶部Tab切换
                // Hands the tab switch, together with the clicked view, to JTabTopLayout.
                JTabTopLayout.dispatchTabClick((JTabTopLayout)host, (JTabTopInfo)payload, clickEvent);
                break;
            case 1: {
                CircleAdapter circleAdapter = (CircleAdapter) host;
                SourceCircle.Video videoItem = (SourceCircle.Video)payload;

                // With no listener set, the click is ignored and no list is built.
                if (circleAdapter.listener != null) {
                    ArrayList<UrlInfo> list = new ArrayList<UrlInfo>();
                    // Iterating a singleton list yields exactly one UrlInfo, so the preview opens
                    // at index 0 with only this video.
                    Iterator<SourceCircle.Video> it = java.util.Collections.singletonList(videoItem).iterator();

                    while(it.hasNext()) {
                        SourceCircle.Video video = it.next();
                        list.add(new UrlInfo(video.getFileAddress(), 1));
                    }

                    circleAdapter.listener.onPicsPreview(0, list);
                }
            }
                break;
            case 2: {
                VideoAdapter videoAdapter = (VideoAdapter) host;
                BaseViewHolder holder = (BaseViewHolder) payload;

                if (videoAdapter.listener != null) {
                    ArrayList<UrlInfo> list = new ArrayList<>();
                    // Unlike case 1, every video in the adapter is converted in adapter order, so
                    // the layout position indexes the clicked item. For example, clicking the
                    // third of five videos passes position 2 and a five-entry list.
                    Iterator<SourceCircle.Video> it = videoAdapter.getData().iterator();

                    while(it.hasNext()) {
                        SourceCircle.Video video = it.next();
                        list.add(new UrlInfo(video.getFileAddress(), 1));
                    }

                    videoAdapter.listener.onSelected(holder.getLayoutPosition(), list);
                }
            }
                break;

            case 3: {
                PayActivity activity = (PayActivity) host;
                IntegralPackageInfo packageInfo = (IntegralPackageInfo)payload;
                int emptyCode = PayActivity.EMPTY_CODE;
                // When isFastClick reports a rapid repeat, the click is dropped, so a double tap
                // does not send a second payment request.
                if (!utils.CollectionUtils.isFastClick()) {
                    HomeViewModel homeViewModel = activity.getPayViewModel();
                    // Loading is shown before the request starts, and the same view model is
                    // handed to both the error handler and the result handler.
                    homeViewModel.showLoading();
                    // The package price is passed in three argument positions, alongside the
                    // manage and module ids from the activity and the package id and integral.
                    LiveData liveData = homeViewModel.payResource(1, packageInfo.getPackagePrice(),
                            packageInfo.getPackagePrice(), activity.getManageId(), activity.getModuleId(),
                            packageInfo.getPackageId(), packageInfo.getPackagePrice(), packageInfo.getPackageIntegral(),
                            new PayActivity.PayErrorHandler(homeViewModel)
                    );
                    // The activity is the lifecycle owner, so results are delivered only while it
                    // is active, and the observer is removed when it is destroyed.
                    liveData.observe(activity, new ActivityIdObserver(2, new PayActivity.PayOrderResultHandler(activity, homeViewModel)));
                }
                break;
            }
            case 4:
                CodeListFragment codeListFragment = (CodeListFragment) host;
                CodeTabBinding tabBinding = (CodeTabBinding) payload;
                int defaultTab = CodeListFragment.DEFAULT_TAB;

                // getBinding may return null. In that case only the filter label update is
                // skipped, and the popup dismissal and reload below still run.
                CodeFragmentBinding binding =(CodeFragmentBinding) codeListFragment.getBinding();
                TextView tvSelected;
                if (binding != null) {
                    tvSelected = binding.tvFilter;
                } else {
                    tvSelected = null;
                }
                if (tvSelected != null) {
                    // The filter label takes the text of the tvHideCode option.
                    tvSelected.setText(tabBinding.tvHideCode.getText());
                }
                codeListFragment.getPopWindow().dissmiss();
                // Setting lastId to 1 and page to 1 restarts paging for this filter before the
                // reload. updateTabColor(1) marks the same choice.
                codeListFragment.lastId = 1;
                codeListFragment.page = 1;
                codeListFragment.loadCodeList();
                codeListFragment.updateTabColor(1);
                break;

            case 5:
                UidManageFragment uidManageFragment = (UidManageFragment) host;
                ProfileBinding profileBinding = (ProfileBinding) payload;
                int defaultState = UidManageFragment.DEFAULT_STATE;

                EditText etUid = profileBinding.uidInput;
                boolean hasUid;
                // extractUid is applied to the same text twice. An empty result shows a toast
                // instead of the dialog.
                if (UidManageFragment.extractUid(etUid.getText().toString()).length() > 0) {
                    hasUid = true;
                } else {
                    hasUid = false;
                }

                if (hasUid) {
                    uidManageFragment.getDialog().setMessage(UidManageFragment.extractUid(etUid.getText().toString()));
                    uidManageFragment.getDialog().show();
                } else {
                    ViewUtils.showToast("没有识别出任何uid～");
                }
                break;

            case 6: {
                ShopOrderActivity activity = (ShopOrderActivity)host;
                ShopOrderActivityBinding binding1 = (ShopOrderActivityBinding)payload;
                int defaultIndex = ShopOrderActivity.DEFAULT_INDEX;
                // Tab 1 is selected first, so that the restyle, the statistics load, the indicator
                // and the fragment refresh all see the new selection.
                activity.selectedTab = 1;
                activity.updateTabStyle();
                activity.loadStatistics();
                binding1.viewIndicator.setVisibility(View.VISIBLE);
                activity.refreshCurrentFragment();
                break;
            }

            case 7: { //视频播放
                SigningInputPhoneActivity activity = ((SigningInputPhoneActivity)host);
                String videoUrl = (String)payload;
                // A new VideoDialog replaces any dialog already held in videoDialog. The URL is
                // set before show, and the dialog is then registered as an observer of the
                // activity's lifecycle.
                activity.videoDialog = new VideoDialog(activity);
                activity.videoDialog.videoUrl = videoUrl;
                activity.videoDialog.show();
                activity.getLifecycle().addObserver(activity.videoDialog);
                break;
            }

            default: {
                ItemActionHandler actionHandler = (ItemActionHandler)host;
                ItemHolder itemHolder = (ItemHolder)payload;
                actionHandler.getClass();
                itemHolder.getAdapterPosition();
            }

        }
    }

    /**
     * Set once in the constructor; their runtime types must match what the chosen action casts
     * them to.
     */
    public final Object host;
    public final Object payload;
    public final int action;

}
