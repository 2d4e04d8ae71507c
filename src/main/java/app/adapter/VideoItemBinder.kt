/*
 * Shows video scene rows with a snapshot frame as the cover, rounded at radius 8, and a download
 * button whose visibility follows isShowDownload. The button is registered for child clicks.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.R
import com.xk.doutuan.source.model.UrlInfo
import ui.status.ListFragmentAdapter

class VideoItemBinder : ListFragmentAdapter<UrlInfo, BaseViewHolder>(R.layout.item_video_scene) {
    init {
        addChildClickViewIds(R.id.iv_download)
    }
    override fun convert(holder: BaseViewHolder, item: UrlInfo) {
        val info = item
        val fileAddress = info.fileAddress
        val imgUrl = "$fileAddress?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast"
        holder.getView<ImageView>(R.id.iv_cover).load(imgUrl, 8f,CjCornerType.ALL)
        // GONE, rather than INVISIBLE, lets the layout reclaim the button's space when it is
        // hidden.
        holder.getView<ImageView>(R.id.iv_download).setVisibility(if (info.isShowDownload) View.VISIBLE else View.GONE)
    }


}
