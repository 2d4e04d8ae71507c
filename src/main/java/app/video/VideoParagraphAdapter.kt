/*
 * Binds each VideoParagraphInfo row to its cover bitmap, its duration in seconds and the selected
 * or playing state of two icons. Taps on those icons are registered as child clicks. The payload
 * overload updates only the two icon states for partial refreshes. When payloads are empty, it
 * changes nothing.
 */
package app.video

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.mill.entity.VideoParagraphInfo
import ui.status.ListFragmentAdapter

/**
 * 视频素材段落
 */
class VideoParagraphAdapter : ListFragmentAdapter<VideoParagraphInfo, BaseViewHolder>(R.layout.item_video_paragraph) {

    init {
        // Taps on these icons go to the child-click listener rather than the row click.
        addChildClickViewIds(R.id.select_video_paragraph_iv, R.id.play_video_paragraph_iv)
    }

    override fun convert(holder: BaseViewHolder, item: VideoParagraphInfo) {
        val item = item as VideoParagraphInfo

        holder.setImageBitmap(R.id.video_paragraph_iv, item.cover)
        // Duration is in milliseconds and shown with one decimal, so 1500 becomes "1.5s". The
        // default locale may make the separator a comma.
        holder.setText(R.id.video_paragraph_duration_tv, "${String.format("%.1f", item.duration / 1000.0)}s")

        holder.getView<View>(R.id.select_video_paragraph_iv).isSelected = item.isSelect
        holder.getView<ImageView>(R.id.play_video_paragraph_iv).isSelected = item.isPlayback
    }

    override fun convert(holder: BaseViewHolder, item: VideoParagraphInfo, payloads: List<Any>) {
        val item = item as VideoParagraphInfo
        if (payloads.isNotEmpty()) { // 部分刷新
            holder.getView<View>(R.id.select_video_paragraph_iv).isSelected = item.isSelect
            holder.getView<ImageView>(R.id.play_video_paragraph_iv).isSelected = item.isPlayback
        }
    }
}
