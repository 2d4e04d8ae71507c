/*
 * Binds downloadable video material rows: a snapshot cover, downloaded and selection markers, an
 * expiry tag, a type badge and a download count. Whether the expiry tag shows depends on the whole
 * days between now and allocateTime, with 4 as the fallback whenever that time is missing or
 * cannot be parsed.
 */
package app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.R
import com.xk.doutuan.source.model.UrlInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import ui.status.ListFragmentAdapter

class CountdownItemBinder : ListFragmentAdapter<UrlInfo, BaseViewHolder>(R.layout.item_countdowm) {
    init {
        addChildClickViewIds(R.id.iv_select)
    }

    override fun convert(holder: BaseViewHolder, item: UrlInfo) {
        val info = item
        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        val fileAddress = info.fileAddress
        // Appends an image-processing query to the video address that requests a JPEG snapshot
        // frame, so the cover is an image rather than the video file.
        val imgUrl = "$fileAddress?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast"
        ivCover.load(imgUrl, 2f,CjCornerType.ALL)
        val isDownload = info.isDownload
        // The downloaded marker shows when isDownload is null or any nonzero value, and only 0
        // hides it.
        holder.setVisible(R.id.iv_downloaded, isDownload == null || isDownload != 0)
        holder.setImageResource(R.id.iv_select, if (info.isSelect) R.mipmap.iv_check_h else R.mipmap.iv_check_n)
        holder.setVisible(R.id.iv_select, info.isVisible)
        // 距分配时间的天数，时间缺失或无法解析时取 4
        var surplusTime = 0
        val allocateTime = info.allocateTime
        if (allocateTime == null) {
            surplusTime = 4
        } else {
            val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault())
            try {
                val date = format.parse(allocateTime)
                if (date !=null){
                    // Integer division truncates toward zero, so 2.9 days ahead gives 2 and 2.9
                    // days ago gives -2.
                    surplusTime = ((date.time - System.currentTimeMillis()) / 1000 / 3600 / 24).toInt()
                }else{
                    surplusTime = 4
                }

            } catch (e: ParseException) {
                surplusTime = 4
                e.printStackTrace()
            }
        }
        // Because of abs, dates within less than 3 whole days on either side show the tag, which
        // covers values -2 through 2. The fallback of 4 keeps the tag hidden.
        holder.setVisible(R.id.tv_expire, Math.abs(surplusTime) < 3)
        holder.setVisible(R.id.iv_type, info.type != 0)
        holder.setText(R.id.tv_download, """${info.downloadNumber}人已下载""")
    }
}
