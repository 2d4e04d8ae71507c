/*
 * Handles clicks for several screens in one listener, with action deciding how target and payload
 * are cast and used. Action 0 forwards the tapped row's position to a circle adapter's selection,
 * and 1 opens a filter popup and spins its arrow. Action 2 raises a price dialog's count and
 * redraws the total, and 3 plays a video dialog tied to the activity's lifecycle. Any other value
 * submits a typed verification code.
 */
package circle;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.common.popwindow.CJBasePopWindow;
import com.xk.doutuan.dialog.VideoDialog;
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity;
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity;

import app.goods.detail.SourceIdObserver;
import app.home.helper.CodeListFragment;
import app.home.helper.PriceDialog;
import binding.CodeFragmentBinding;
import binding.CommissionBinding;
import binding.VCodeBinding;
import signing.viewmodel.CheckCodeContinuation;
import signing.viewmodel.SignViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 to 3 each pick a branch, and any other value runs the verification-code branch, so target
     * and payload must be of the types that branch casts to.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public ActionClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ImageView arrowView = null;
        Object payload = this.payload;
        Object target = this.target;
        switch (action) {
            case 0: {
                CircleAdapter adapter = (CircleAdapter) target;
                RecyclerView.ViewHolder holder = (BaseViewHolder) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // Passes 1 as the first argument, while the wallet listener's matching branch
                // passes 0 to the same adapter call.
                adapter.dispatchSelection(1, holder.getLayoutPosition());
            }
                break;
            case 1: {
                CodeListFragment fragment = (CodeListFragment) target;
                CodeFragmentBinding fragmentBinding = (CodeFragmentBinding) payload;
                int defaultState = CodeListFragment.defaultState;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(fragmentBinding, "$this_apply");
                // The popup anchors to the filter text of the payload binding, but the arrow is
                // taken from the fragment's current binding and is turned from 0 to 180 degrees.
                fragment.getPopWindow().showAsDropDown(fragmentBinding.tvFilter);
                CodeFragmentBinding binding = (CodeFragmentBinding) fragment.getBinding();
                if (binding != null) arrowView = binding.arrowIcon;
                ObjectAnimator.ofFloat(arrowView, "rotation", 0.0f, 180.0f).start();
            }
                break;
            case 2: {
                PriceDialog priceDialog = (PriceDialog) target;
                CommissionBinding commissionBinding = (CommissionBinding) payload;
                int initialCount = PriceDialog.INITIAL_COUNT;
                Intrinsics.checkNotNullParameter(priceDialog, "this$0");
                Intrinsics.checkNotNullParameter(commissionBinding, "$this_apply");
                int count = priceDialog.count;
                // The count is capped at 10
                if (count < 10) {
                    priceDialog.count = count + 1;
                    String s = String.valueOf(priceDialog.count);
                    commissionBinding.countText.setText(s);
                    // The total is recomputed as unit price times the new count rather than added
                    // to. For example, a unit price of 9.9 and a count of 3 give 29.7, shown as
                    // ¥29.7. When isWholeNumber accepts a total such as 30.0, it is cast to int
                    // and shown as ¥30 instead of ¥30.0.
                    priceDialog.total = priceDialog.unitPrice * priceDialog.count;
                    String s1 = new StringBuilder().append("¥").append(PriceDialog.isWholeNumber(priceDialog.total) ? (Object) Integer.valueOf((int) priceDialog.total) : (Object) Double.valueOf(priceDialog.total)).toString();
                    commissionBinding.totalPriceText.setText(s1);
                    // After any increase the minus icon switches image, and reaching exactly 10
                    // also switches the plus icon; once the count is 10, further taps change
                    // nothing.
                    commissionBinding.minusIcon.setImageResource(2131231070);
                    if (priceDialog.count == 10) {
                        commissionBinding.plusIcon.setImageResource(2131231123);
                    }
                }
            }
                break;
            case 3: {
                SigningBindingStep2Activity activity = (SigningBindingStep2Activity) target;
                String url = (String) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(url, "$this_apply");
                VideoDialog dialog = new VideoDialog(activity);
                // The dialog is stored on the activity before it is shown and is then registered
                // as a lifecycle observer, so the activity's lifecycle events reach it.
                activity.videoDialog = dialog;
                dialog.videoUrl = url;
                dialog.show();
                Lifecycle lifecycle = activity.getLifecycle();
                VideoDialog videoDialog = activity.videoDialog;
                // Re-reads the field that was just assigned; a null there raises the
                // uninitialized-property error instead of registering the observer.
                if (videoDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                lifecycle.addObserver(videoDialog);
            }
                break;
            default: {
                SigningInputVCodeActivity activity = (SigningInputVCodeActivity) target;
                VCodeBinding vCodeBinding = (VCodeBinding) payload;
                int defaultValue = SigningInputVCodeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(vCodeBinding, "$this_apply");
                // Records the typed code and hides the error tip before a new check.
                activity.setHasTyped(true);
                activity.setInputCode(String.valueOf(vCodeBinding.codeInput.getText()));
                ((VCodeBinding) activity.getBinding()).secondaryText.setVisibility(4);
                // The screen's own next button checks the code and starts polling.
                vCodeBinding.nextButton.performClick();
            }
        }
    }
}
