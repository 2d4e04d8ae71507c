/*
 * Lists video clip rules with a cover, a title, the total duration in seconds and the segment
 * count, and registers the download button for child clicks.
 */
package app.adapter

import android.widget.ImageView
import com.xk.doutuan.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.xk.doutuan.source.model.VideoClipRules
import java.math.BigDecimal
import ui.status.ListFragmentAdapter

/**
 * 剪辑规则列表
 **/
class ClipRulesBinder : ListFragmentAdapter<VideoClipRules, BaseViewHolder>(R.layout.item_set_max_time) {
    init {
        addChildClickViewIds(R.id.btn_download) // the id the list's click dispatcher checks
    }

    override fun convert(holder: BaseViewHolder, item: VideoClipRules) {
        val clipRules = item
        val imageView = holder.getView<ImageView>(R.id.iv_cover)
        imageView.load(clipRules.picUrl)
        holder.setText(R.id.tv_title, clipRules.moduleTitle)
        val totalSegmentTimes = clipRules.totalSegmentTimes
        // A null or unparsable value leaves the duration text untouched, because the catch block
        // is empty.
        if (totalSegmentTimes != null) {
            try {
                // The value is treated as milliseconds. For example, 12500 divided by 1000 and
                // rounded half-up to 2 places gives 12.50.
                val number = BigDecimal(totalSegmentTimes).divide(BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP)
                // stripTrailingZeros turns 12.50 into 12.5 and 120.00 into 1.2E+2, and
                // toPlainString then prints the latter as 120.
                holder.setText(R.id.tv_clip_duration, "时长：" + BigDecimal(number.toString()).stripTrailingZeros().toPlainString() + "s")
            } catch (e: Exception) {
            }
        }
        holder.setText(R.id.tv_clip_count, "分段：" + clipRules.segmentNumbers + "段")
    }
}
