/*
 * Binds file entries into a list. Every item gets a Glide thumbnail from fileUri, and only items
 * with fileType 0 show a duration label.
 */
package app.editor.listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.widget.FileInfo
import app.core.LinkSpans

class FileInfoAdapter : BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_file_info) {

    override fun convert(helper: BaseViewHolder, item: FileInfo) {
        val imageView = helper.getView<ImageView>(R.id.iv_thumbnail)
        val tvDuration = helper.getView<TextView>(R.id.tv_duration)

        Glide.with(context).load(item.fileUri).into(imageView)
        if (item.fileType == 0) {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = LinkSpans.formatDuration(item.duration.toInt())
        } else {
            // Holders are recycled, so without this a label shown for a type 0 item would stay
            // visible on a later item of another type.
            tvDuration.visibility = View.GONE
        }
    }
}
