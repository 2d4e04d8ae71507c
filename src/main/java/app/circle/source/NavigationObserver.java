/*
 * Adapts a one-argument Kotlin function to an androidx.lifecycle Observer, so each value that a
 * LiveData emits is handed straight to that function. The constructor fixes an index and a
 * callback. onChanged switches on the index, but every branch, the default included, ends the same
 * way: it checks that the callback is not null, invokes it with the emitted value and returns. The
 * index only changes which static field is read on the way, not what reaches the callback. Both
 * fields are final, so one instance keeps one behavior for its whole life.
 */
package app.circle.source;

import androidx.lifecycle.Observer;

import codemanager.InventCodeFragment;

import app.dialog.AuthAccountDialog;

import app.home.helper.CodeListFragment;

import app.shoporder.ShopOrderListFragment;

import com.xk.doutuan.circle.CircleSourceActivityV2;
import com.xk.doutuan.dramamaster.activity.DramaVideoFinishActivity;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.home.HomeActivity;
import com.xk.doutuan.hotvideo.HotVideoActivity;
import com.xk.doutuan.login.activity.ForgotPwdActivity;
import com.xk.doutuan.main.MainActivity;
import com.xk.doutuan.mill.MillActivity;
import com.xk.doutuan.mill.MillPreviewActivity;
import com.xk.doutuan.mine.share.ShareActivity;
import com.xk.doutuan.mine.withdrawal.act.WalletActivity;
import com.xk.doutuan.shopOrder.ShopListOrderSearchActivity;
import com.xk.doutuan.signingManage.act.SigningManageActivity;

import mine.withdrawal.fragment.WithdrawRecordFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationObserver implements Observer {

    /**
     * Chooses the branch in onChanged. Values 0 to 27 have their own case, and anything else,
     * negatives included, falls to default, which still forwards the value.
     */
    public final int index;
    /**
     * Gets every value this observer receives. Whatever it returns is dropped, because the result
     * of invoke is never stored.
     */
    public final Function1 callback;

    /**
     * Stores both arguments unchecked, so a null callback is only noticed when the first value
     * arrives and onChanged throws.
     */
    public NavigationObserver(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    /**
     * Called by the lifecycle library on each change, and obj is passed through as is, so a null
     * emission reaches the callback as null. For example, index 12 with obj "a" runs case 12,
     * reads HomeActivity.DEFAULT_VALUE, verifies callback and calls callback.invoke("a").
     */
    @Override
    public final void onChanged(Object obj) {
        // The switch and every invoke below use these local copies of the two final fields.
        int index = this.index;
        Function1 callback = this.callback;
        // Dispatch is on a plain int, so an index of 99 takes the default branch rather than
        // failing.
        switch (index) {
            case 0: {
                int ignored = CircleSourceActivityV2.DEFAULT_INDEX;
                // Throws before invoking if callback is null; the label string only goes into the
                // exception message.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            // Cases without a field read (1, 7 to 10, 15 and 17) go straight to the null check and
            // the call.
            case 1:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 2: {
                int ignored = InventCodeFragment.ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 3: {
                int ignored = AuthAccountDialog.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 4: {
                int ignored = DramaVideoFinishActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 5: {
                int ignored = GoodsDetailActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 6: {
                // Reads the same field as case 5, so indexes 5 and 6 behave identically.
                int ignored = GoodsDetailActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 7:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 10:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 11: {
                int ignored = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 12: {
                // Cases 11 to 13 all read HomeActivity.DEFAULT_VALUE and forward the value the
                // same way.
                int ignored = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 13: {
                int ignored = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 14: {
                int ignored = CodeListFragment.defaultState;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 15:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 16: {
                int ignored = HotVideoActivity.UNUSED_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 17:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 18: {
                int ignored = ForgotPwdActivity.defaultValue;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 19: {
                int ignored = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 20: {
                int ignored = MillActivity.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 21: {
                int ignored = MillActivity.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 22: {
                int ignored = MillPreviewActivity.ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 23: {
                int ignored = ShareActivity.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 24: {
                int ignored = WalletActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 25: {
                int ignored = WithdrawRecordFragment.DEFAULT_CATEGORY_ID;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 26: {
                int ignored = ShopOrderListFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 27: {
                int ignored = ShopListOrderSearchActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            // Reached for any index above 27 or below 0. It reads a field of
            // SigningManageActivity, then forwards obj exactly as the numbered cases do.
            default: {
                int ignored = SigningManageActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // Every path returns right after invoke, so no case falls through into the next.
                callback.invoke(obj);
                return;
            }
        }
    }
}
