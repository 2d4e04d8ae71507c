/*
 * Shows source videos as selectable thumbnails, using a server-side snapshot as the cover and
 * marking rows whose position is in selectedPositions.
 */
package circle

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.R
import com.cj.common.extention.load
import com.cj.common.view.cjtab.top.TabTopDispatchClickListener
import com.cj.common.view.cjtab.top.TabTopSecondaryClickListener
import com.xk.doutuan.circle.bean.SourceCircle
import com.xk.doutuan.source.model.UrlInfo
import ui.status.ListFragmentAdapter

class VideoAdapter : ListFragmentAdapter<SourceCircle.Video, BaseViewHolder>(2131558701) {
    /**
     * Holds adapter positions; getVideo indexes data with the first one, so entries must stay
     * within data's range.
     */
    val selectedPositions = ArrayList<Int>()

    /** Address of the first selected video, or null. */
    fun getVideo(): String? = selectedPositions.firstOrNull()?.let { data[it].fileAddress }

    override fun convert(holder: BaseViewHolder, item: SourceCircle.Video) {
        // This local data shadows the adapter's data list inside this method.
        val data = item as SourceCircle.Video
        val image = holder.getView<ImageView>(R.id.image)
        // Use the OSS snapshot of the first second as the video cover
        image.load(data.fileAddress + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast")

        holder.getView<ImageView>(R.id.zoomImg).setOnClickListener(
            TabTopDispatchClickListener(2, this, holder)
        )
        holder.getView<View>(R.id.container).setOnClickListener(
            TabTopSecondaryClickListener(1, this, holder)
        )

        // The icon is picked by whether this row's layoutPosition is stored, so a changed
        // selection shows only after the row is rebound.
        if (selectedPositions.contains(holder.layoutPosition)) {
            holder.setImageResource(R.id.selectImageView, 2131231130)
        } else {
            holder.setImageResource(R.id.selectImageView, 2131231134)
        }
    }

    /**
     * Callback contract for selection changes; onSelected carries the index and a list of UrlInfo.
     */
    interface OnVideoActionListener {
        fun onSelected(index: Int, selectList: ArrayList<UrlInfo>)
        fun onUnselected(index: Int)
    }

    @JvmField
    var listener: OnVideoActionListener? = null
}
