/*
 * Shows SourceCircle pictures, each with a selection mark. Clicking an image goes through
 * ViewClickHandler type 0, which asks the listener to preview all pictures starting from that one.
 * selectedPositions decides which mark each cell shows.
 */
package circle

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.R
import com.cj.common.extention.load
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.xk.doutuan.circle.bean.SourceCircle
import com.xk.doutuan.source.model.UrlInfo

class PicAdapter : BaseQuickAdapter<SourceCircle.Pic, BaseViewHolder>(2131558700) {
    interface PicListener {
        fun onPreview(position: Int, list: ArrayList<UrlInfo>)
        fun onToggle(position: Int)
    }

    @JvmField
    var listener: PicListener? = null
    /**
     * Holds layout positions, which convert compares against each holder's layoutPosition.
     */
    val selectedPositions = ArrayList<Int>()

    /** Addresses of the selected pictures, in selection order. */
    fun getSelectedPics(): List<String> = selectedPositions.map { data[it].fileAddress }

    override fun convert(holder: BaseViewHolder, item: SourceCircle.Pic) {
        val imageView = holder.getView<ImageView>(R.id.image)
        imageView.load(item.fileAddress)
        imageView.setOnClickListener(ViewClickHandler(0, this@PicAdapter, holder))
        holder
            .getView<View>(2131363365)
            .setOnClickListener(
                BottomTabClickListener(
                    1,
                    this@PicAdapter,
                    holder
                )
            )
        // 同步选中状态
        if (selectedPositions.contains(holder.layoutPosition)) {
            // Both branches set the mark, because a recycled holder would otherwise keep the image
            // from the row it showed before.
            holder.setImageResource(2131362252, 2131231130)
        } else {
            holder.setImageResource(2131362252, 2131231134)
        }
    }

}
