package app.dialog;

import android.view.View;

import app.drama.LutAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.xk.doutuan.dramamaster.entity.LutData;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

/**
 * Order matters here. notifyItemChanged receives the previously selected position before selectedPosition is
 * overwritten. The dialog's current item is set before the seek bar and apply button refresh from
 * it.
 */
public final class LutApplyTask implements Runnable {
    public final SVGAImageView svgaView;
    public final LutAdapter receiver;
    public final LutData itemData;
    public final View anchorView;
    public final int position;
    public final LutFilterDialog adapter;

    public LutApplyTask(SVGAImageView svgaView, LutAdapter receiver, LutData itemData, View anchorView, int position, LutFilterDialog adapter) {
        this.svgaView = svgaView;
        this.receiver = receiver;
        this.itemData = itemData;
        this.anchorView = anchorView;
        this.position = position;
        this.adapter = adapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LutAdapter receiver = this.receiver;
        Intrinsics.checkNotNullParameter(receiver, "$this_apply");
        LutData itemData = this.itemData;
        Intrinsics.checkNotNullParameter(itemData, "$itemData");
        LutFilterDialog adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // 8 is View.GONE; anchorView is shown below with 0, View.VISIBLE.
        svgaView.setVisibility(8);
        // an untouched item that has not been selected before starts at a random value
        if (!receiver.listSelect.contains(itemData) && itemData.getSelectValue() == itemData.getDefValue()) {
            // nextInt(40) yields a value from 0 to 39.
            itemData.setSelectValue(new Random().nextInt(40));
        }
        receiver.notifyItemChanged(receiver.selectedPosition);
        anchorView.setVisibility(0);
        receiver.selectedPosition = position;
        adapter.currentSelectItem = itemData;
        adapter.updateSeekBar();
        adapter.updateApplyButton();
    }
}
