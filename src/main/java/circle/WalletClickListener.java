/*
 * Handles clicks for several screens in one listener, with action deciding how target and payload
 * are cast. Action 0 forwards the tapped row to a circle adapter's selection, and 1 starts a
 * hot-video player and hides its play button. Action 2 runs the wallet withdrawal checks before
 * routing with ARouter. Any other value shows a video dialog for a signing step and ties it to the
 * activity's lifecycle.
 */
package circle;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.common.dataLocal.MMkvUtil;
import com.xk.doutuan.dialog.VideoDialog;
import com.xk.doutuan.hotvideo.HotVideoActivity;
import com.xk.doutuan.login.model.UserInfo;
import com.xk.doutuan.mine.withdrawal.act.WalletActivity;
import com.xk.doutuan.mine.withdrawal.entity.BalanceInfo;
import com.xk.doutuan.signingManage.act.SigningBindingStep3Activity;

import binding.HotVideoBinding;

import app.core.LinkSpans;
import com.alibaba.android.arouter.launcher.ARouter;
import utils.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class WalletClickListener implements View.OnClickListener {
    /**
     * 0 to 2 each pick a branch, and any other value runs the video dialog branch. In branch 2,
     * target is the balance info, which may be null, and payload is the wallet activity.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public WalletClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        UserInfo info = null;
        int action = this.action;
        // Set to 1 only when the parsed balance equals zero.
        int zero = 0;
        Object payload = this.payload;
        Object target = this.target;
        switch (action) {
            case 0: {
                CircleAdapter adapter = (CircleAdapter) target;
                RecyclerView.ViewHolder holder = (BaseViewHolder) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                adapter.dispatchSelection(0, holder.getLayoutPosition());
            }
                break;
            case 1: {
                HotVideoActivity activity = (HotVideoActivity) target;
                HotVideoBinding binding = (HotVideoBinding) payload;
                int unusedIndex = HotVideoActivity.UNUSED_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");
                activity.getPlayer().start();
                // 8 is View.GONE, so once playback starts the button also stops taking layout
                // space.
                binding.playButton.setVisibility(8);
            }
                break;
            case 2: {
                BalanceInfo balanceInfo = (BalanceInfo) target;
                WalletActivity activity = (WalletActivity) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                UserInfo userInfo;
                try {
                    // Reads the cached user from MMKV under the key user. A failed decode is
                    // logged and treated as no user, and a missing user falls back to a fresh
                    // UserInfo.
                    userInfo = MMkvUtil.Companion.decodeParcelable("user", UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    userInfo = null;
                }
                // Withdrawal continues only when openDraw is exactly "1". Otherwise the user's
                // openDrawError is shown, or a fixed maintenance message when that is null.
                if (!Intrinsics.areEqual((userInfo != null ? userInfo : new UserInfo()).getOpenDraw(), "1")) {
                    try {
                        info = MMkvUtil.Companion.decodeParcelable("user", UserInfo.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    String openDrawError = (info != null ? info : new UserInfo()).getOpenDrawError();
                    ViewUtils.showToast(openDrawError != null ? openDrawError : "系统维护中，不可提现");
                    return;
                }
                String money = "0";
                String balanceStr;
                if (balanceInfo == null || (balanceStr = balanceInfo.getBalanceStr()) == null) {
                    balanceStr = "0";
                }
                // A missing balance or balance string counts as "0", and a string that is not a
                // number makes parseFloat throw NumberFormatException.
                if (Float.parseFloat(balanceStr) == 0.0f) zero = 1;
                if (zero != 0) {
                    ViewUtils.showToast("暂无余额，还请努力推广哦!");
                    return;
                }
                String balanceStr1;
                if (balanceInfo == null || (balanceStr1 = balanceInfo.getBalanceStr()) == null) {
                    balanceStr1 = "0";
                }
                // Parsing "0.1" gives exactly 0.1f, so a balance of 0.1 passes this check while
                // "0.05" stops here.
                if (Float.parseFloat(balanceStr1) < 0.1f) {
                    ViewUtils.showToast("最小提现金额不能小于0.1!");
                    return;
                }
                // Without a bound account the user is sent to bind one first
                if (TextUtils.isEmpty(activity.getAlipayAccount()) || TextUtils.isEmpty(activity.getAlipayName())) {
                    // Both routes carry the balance formatted by formatAmount, with "0" used when
                    // the balance string is missing.
                    Postcard withdraw = ARouter.getInstance().build("/app/bindalipay");
                    if (balanceInfo != null) {
                        String balanceStr2 = balanceInfo.getBalanceStr();
                        if (balanceStr2 != null) {
                            money = balanceStr2;
                        }
                    }
                    withdraw.withString("money", LinkSpans.formatAmount(money)).navigation();
                    return;
                }
                // With account and name both present, the cash-out route receives them along with
                // the formatted balance; for example, a balance of 12.5 with both set goes to
                // getCash.
                Postcard next = ARouter.getInstance().build("/app/wallet/getCash").withString("account", activity.getAlipayAccount()).withString("name", activity.getAlipayName());
                if (balanceInfo != null) {
                    String balanceStr2 = balanceInfo.getBalanceStr();
                    if (balanceStr2 != null) {
                        money = balanceStr2;
                    }
                }
                next.withString("money", LinkSpans.formatAmount(money)).navigation();
            }
                break;
            default: {
                SigningBindingStep3Activity activity = (SigningBindingStep3Activity) target;
                String url = (String) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(url, "$this_apply");
                // Same flow as the signing step 2 dialog: store the dialog, show it, then register
                // it as a lifecycle observer; a null field raises the uninitialized-property
                // error.
                VideoDialog dialog = new VideoDialog(activity);
                activity.videoDialog = dialog;
                dialog.videoUrl = url;
                dialog.show();
                Lifecycle lifecycle = activity.getLifecycle();
                VideoDialog videoDialog = activity.videoDialog;
                if (videoDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                lifecycle.addObserver(videoDialog);
            }
        }
    }
}
