/*
 * Bridges a one-argument Kotlin function to an androidx.lifecycle Observer, forwarding each
 * emitted value to that function unchanged. An index set at construction picks one of 29 numbered
 * cases, 0 to 28, or the default. Each path reads at most one static field of a screen class,
 * checks that the callback is not null, invokes it with the value and returns. No case alters the
 * value or skips the call, so with a non-null callback every index delivers the same thing to it.
 * Index and callback are final and fixed per instance.
 */
package app.circle.source;

import androidx.lifecycle.Observer;

import com.xk.doutuan.circle.CircleSourceActivity;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.home.HomeActivity;
import com.xk.doutuan.login.activity.LoginActivity;
import com.xk.doutuan.login.activity.ModifyPwdActivity;
import com.xk.doutuan.login.activity.RegisterActivity;
import com.xk.doutuan.main.MainActivity;
import com.xk.doutuan.mill.MillPreviewActivity;
import com.xk.doutuan.mine.withdrawal.act.BillingDetailsActivity;
import com.xk.doutuan.mine.withdrawal.act.GetCashActivity;
import com.xk.doutuan.signingManage.act.SigningBindingStep1Activity;
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity;
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity;
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity;
import com.xk.doutuan.signingManage.act.SigningManageActivity;
import com.xk.doutuan.signingManage.act.SigningSuccessActivity;
import com.xk.doutuan.source.activity.PicEditActivity;
import com.xk.doutuan.source.activity.VideoPreviewActivity;

import app.home.helper.CodeListFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchObserver implements Observer {

    /**
     * Selects the switch branch. Only 0 to 28 are named cases, and any other int, such as -1 or
     * 30, takes default.
     */
    public final int index;
    /**
     * Receives each observed value; its return is ignored, and it is invoked once per onChanged
     * call.
     */
    public final Function1 callback;

    /**
     * No validation happens here, so a null callback surfaces as an exception on the first
     * onChanged, not at construction.
     */
    public SwitchObserver(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    /**
     * Runs for each new value from the observed source; obj may be null and is forwarded without
     * inspection. For example, index 17 with obj 5 reads MainActivity.DEFAULT_CODE, confirms
     * callback is set and calls callback.invoke(5).
     */
    @Override
    public final void onChanged(Object obj) {

        int index = this.index;
        Function1 callback = this.callback;
        // The order of the cases does not matter, since each one returns and none falls through.
        switch (index) {
            case 0: {
                int ignored = CircleSourceActivity.DEFAULT_INDEX;
                // Throws if callback is null, putting the label string in the message, so invoke
                // is never reached on a null receiver.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            // Cases 1, 2, 4, 7 to 10 and 12 read no field and only do the check and the call.
            case 1:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 3: {
                int ignored = DramaHandleActivity.TAG_ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 4:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 5: {
                int ignored = GoodsDetailActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 6: {
                // Reads the same field as case 5, making indexes 5 and 6 interchangeable.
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
            case 12:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 13: {
                int ignored = CodeListFragment.defaultState;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 14: {
                // Cases 14 to 16 read fields of LoginActivity, ModifyPwdActivity and
                // RegisterActivity in turn, then forward the value unchanged.
                int ignored = LoginActivity.defaultValue;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 15: {
                int ignored = ModifyPwdActivity.defaultValue;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 16: {
                int ignored = RegisterActivity.ZERO_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 17: {
                int ignored = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 18: {
                int ignored = MillPreviewActivity.ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 19: {
                // Cases 19 and 20 read fields of BillingDetailsActivity and GetCashActivity before
                // the same check and call.
                int ignored = BillingDetailsActivity.DEFAULT_STATUS;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 20: {
                int ignored = GetCashActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 21: {
                // Cases 21 to 26 each read a field of a different Signing activity before
                // forwarding.
                int ignored = SigningBindingStep1Activity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 22: {
                int ignored = SigningBindingStep2Activity.INITIAL_STATE3;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 23: {
                int ignored = SigningInputPhoneActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 24: {
                int ignored = SigningInputVCodeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 25: {
                int ignored = SigningManageActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 26: {
                int ignored = SigningSuccessActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 27: {
                int ignored = PicEditActivity.INDEX_NONE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 28: {
                // Case 28 and default read the same field, so 28 behaves like any index outside
                // the named range.
                int ignored = VideoPreviewActivity.ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            default: {
                // Catches every index outside 0 to 28, and the value still reaches the callback
                // exactly as in the numbered cases.
                int ignored = VideoPreviewActivity.ZERO;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                // Returning here ends onChanged; nothing runs after the switch.
                return;
            }
        }
    }
}
