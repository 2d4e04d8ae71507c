/*
 * Dismiss callbacks for two dialogs, selected by kind, with first and second holding the objects
 * each branch works on. Kind 0 follows the magic menu dialog on the drama screen: it brings back
 * the bottom controls and shows or hides the guide badge on the badge target view, depending on
 * whether any menu entry is enabled. Any other kind resets a price dialog to a quantity of one and
 * redraws its count, total and unit price labels.
 */
package app.drama.handler;

import android.content.DialogInterface;

import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;

import app.dialog2.DramaMagicMenuDialog;
import app.home.helper.PriceDialog;
import binding.CommissionBinding;
import binding.DramaHandleBinding;
import guide.GuideStep;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

/**
 * The casts in onDismiss depend on first and second matching kind: activity and menu dialog for
 * kind 0, price dialog and its binding otherwise.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;

    public final Object first;

    public final Object second;

    public DialogDismissHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        switch (kind) {
            case 0:
                DramaHandleActivity act = (DramaHandleActivity) this.first;
                DramaMagicMenuDialog dialog = (DramaMagicMenuDialog) this.second;
                Intrinsics.checkNotNullParameter(act, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                act.showBottomControls();

                // true when at least one entry of the menu is enabled
                boolean anyEnabled = false;
                // Stops at the first true state; an empty list leaves anyEnabled false, so the
                // badge is hidden.
                Iterator<Boolean> states = dialog.enabledStates.iterator();
                while (states.hasNext()) {
                    if (states.next().booleanValue()) {
                        anyEnabled = true;
                        break;
                    }
                }

                GuideStep target = null;
                if (!anyEnabled) {
                    // Only the first GuideStep whose target view equals the binding's badge target
                    // view is used; if none matches, nothing is shown or hidden.
                    for (GuideStep step : act.badgeList) {
                        if (Intrinsics.areEqual(step.getTargetView(), ((DramaHandleBinding) act.getBinding()).badgeTargetView)) {
                            target = step;
                            break;
                        }
                    }

                    if (target != null) {
                        target.hide();
                    }
                } else {
                    for (GuideStep step : act.badgeList) {
                        if (Intrinsics.areEqual(step.getTargetView(), ((DramaHandleBinding) act.getBinding()).badgeTargetView)) {
                            target = step;
                            break;
                        }
                    }

                    if (target != null) {
                        target.show();
                        // Showing the badge ends the handler at once; the hide path falls through
                        // to the break.
                        return;
                    }
                }
                break;

            default:
                int initialCount = PriceDialog.INITIAL_COUNT;
                PriceDialog priceDialog = (PriceDialog) this.first;
                CommissionBinding binding = (CommissionBinding) this.second;
                Intrinsics.checkNotNullParameter(priceDialog, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");
                // Dismissing puts the quantity back to one, so the next time the dialog opens it
                // starts from one item.
                priceDialog.count = 1;
                binding.countText.setText((CharSequence) String.valueOf(1));
                // The total is recomputed from the reset count, so after dismissal it equals the
                // unit price.
                priceDialog.total = priceDialog.count * priceDialog.unitPrice;
                // Whole amounts are shown without decimals: a total of 12.0 gives "¥12", while
                // 12.5 gives "¥12.5".
                binding.totalPriceText.setText((CharSequence) ("¥" + (PriceDialog.isWholeNumber(priceDialog.total) ? (int) priceDialog.total : String.valueOf(priceDialog.total))));
                String unitPriceLabel = "¥" + (PriceDialog.isWholeNumber(priceDialog.unitPrice) ? (int) priceDialog.unitPrice : String.valueOf(priceDialog.unitPrice));
                binding.unitPriceText.setText((CharSequence) unitPriceLabel);
                ((CommissionBinding) priceDialog.getBinding()).minusIcon.setImageResource(2131231120);
                break;  // PriceDialog 正常结束，跳出 switch
        }
    }
}
