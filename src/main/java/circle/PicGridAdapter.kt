/*
 * Binds the picture cells of the grid nested in each CircleAdapter row. Selected cells get a 2dp
 * inset and a visible marker. Image clicks go to ViewClickHandler type 1, which builds the preview
 * list for the listener; CircleAdapter sets that listener to a CirclePicListener.
 */
package circle

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.getDp
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.xk.doutuan.circle.bean.SourceCircle
import com.xk.doutuan.source.model.UrlInfo
import app.ui.loadImage

class PicGridAdapter : BaseQuickAdapter<SourceCircle.Pic, BaseViewHolder>(2131558702) {
    interface PicGridListener {
        fun onToggle(position: Int)
        fun onPreview(position: Int, list: ArrayList<UrlInfo>)
    }

    @JvmField
    var listener: PicGridListener? = null
    /**
     * This is a var so CircleAdapter can swap in its own selectedPics list. Its entries are layout
     * positions.
     */
    var selectedPositions = ArrayList<Int>()

    override fun convert(holder: BaseViewHolder, item: SourceCircle.Pic) {
        val isSelected =
            selectedPositions.contains(holder.layoutPosition)

        val imageView = holder.getView<ImageView>(2131362267)
        val padding =
            if (isSelected) getDp(2) else 0
        imageView.setPadding(padding, padding, padding, padding)
        imageView.loadImage(item.fileAddress)
        imageView.setOnClickListener(
            ViewClickHandler(
                1,
                this@PicGridAdapter,
                holder
            )
        )

        holder
            .getView<View>(2131363378)
            .setOnClickListener(
                BottomTabClickListener(
                    2,
                    this@PicGridAdapter,
                    holder
                )
            )

        // Visibility is set on every bind, because recycled holders keep the state of the cell
        // they showed last.
        holder
            .getView<View>(2131362516)
            .visibility = if (isSelected) View.VISIBLE else View.GONE
    }


}
