/*
 * Handles a tap on a circle list item that carries videos. It clears any picked pictures, moves
 * the adapter's selection to the tapped row, sets or clears the selected video, and refreshes both
 * the new row and the previous one.
 */
package circle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xk.doutuan.circle.bean.SourceCircle;

import kotlin.jvm.internal.Intrinsics;

public final class VideoItemClickListener implements View.OnClickListener {
    public final CircleAdapter owner;
    public final BaseViewHolder holder;
    public final SourceCircle item;

    public VideoItemClickListener(CircleAdapter owner, BaseViewHolder holder, SourceCircle item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        CircleAdapter owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        SourceCircle item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        owner.selectedPics.clear();
        int p = owner.selectedPosition;
        owner.selectedPosition = holder.getLayoutPosition();
        // Tapping the already selected item toggles its video; another item always selects its first video
        owner.selectedVideo = p == owner.selectedPosition ? owner.selectedVideo == null ? (SourceCircle.Video) item.getVideoList().get(0) : null : (SourceCircle.Video) item.getVideoList().get(0);
        owner.notifyItemChanged(owner.selectedPosition);
        // A negative previous position is not refreshed, and re-tapping the same row notifies it
        // twice.
        if (p >= 0) owner.notifyItemChanged(p);
    }
}
