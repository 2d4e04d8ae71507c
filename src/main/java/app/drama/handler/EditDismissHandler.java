/*
 * Dismiss handlers for editing dialogs, with type selecting which activity the stored
 * DCBaseActivity is cast to. Type 0, on the drama screen, ends picture-in-picture editing and
 * brings back the bottom controls. Any other type, on the picture editor, reopens the text sticker
 * popup with the selected text sticker's font entry, anchored to the bottom layout.
 */
package app.drama.handler;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.xk.doutuan.base.DCBaseActivity;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;
import com.xk.doutuan.dramamaster.view.PicInPicView;
import com.xk.doutuan.source.activity.PicEditActivity;
import com.xk.doutuan.source.model.StickerAndFont;

import binding.PicEditBinding;
import input.TextStickerDialog;
import kotlin.jvm.internal.Intrinsics;
import sticker.TextSticker;

public final class EditDismissHandler implements DialogInterface.OnDismissListener {
    public final int type;

    /**
     * Stored as the shared base type; each branch casts it to the activity it expects, so the type
     * code must match the activity passed in.
     */
    public final DCBaseActivity activity;

    public EditDismissHandler(DCBaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        switch (type) {
            case 0:
                DramaHandleActivity act = (DramaHandleActivity) this.activity;
                Intrinsics.checkNotNullParameter(act, "this$0");
                PicInPicView picInPicView = act.getPicInPicView();
                // Turning off dragging and then invalidating redraws the picture-in-picture view
                // in its non-editable state.
                picInPicView.setDraggable(false);
                picInPicView.invalidate();
                // Visibility 8 is View.GONE, so the border no longer takes layout space.
                act.getPicInPicBorderView().setVisibility(8);
                act.showBottomControls();
                break;

            default:
                int indexNone = PicEditActivity.INDEX_NONE;
                PicEditActivity act3 = (PicEditActivity) this.activity;
                Intrinsics.checkNotNullParameter(act3, "this$0");
                // The instanceof test is false for a null sticker, so the popup only reopens when
                // a TextSticker is selected.
                if (((PicEditBinding) act3.getBinding()).stickerView.getCurrentSticker() != null && ((PicEditBinding) act3.getBinding()).stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextStickerDialog popupDialog = act3.getPopupDialog();
                    if (popupDialog != null) {
                        // The font entry is looked up by the current sticker; checkNotNull throws
                        // if that sticker has no entry in the map.
                        Object fontEntry = act3.getStickerFonts().get(((PicEditBinding) act3.getBinding()).stickerView.getCurrentSticker());
                        Intrinsics.checkNotNull(fontEntry);
                        StickerAndFont stickerAndFont = (StickerAndFont) fontEntry;
                        LinearLayout layoutBottom = ((PicEditBinding) act3.getBinding()).layoutBottom;
                        Intrinsics.checkNotNullExpressionValue(layoutBottom, "layoutBottom");
                        // The popup is shown with the sticker's font data and anchored to
                        // layoutBottom.
                        popupDialog.showWithFont(stickerAndFont, layoutBottom);
                    }
                }
                break;
        }
    }
}
