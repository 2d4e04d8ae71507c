/*
 * Binds each SourceCircle row: its first video as a thumbnail, its pictures in a nested
 * three-column grid, its text, and three click targets. Selection lives in this adapter's fields,
 * not in each row. selectedPosition names the one selected row, and within it either selectedVideo
 * or the picture indexes in selectedPics. CirclePicListener changes these fields when a grid
 * picture is toggled, convert redraws highlights from them, and dispatchSelection reads them to
 * call the host listener.
 */
package circle

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.getDp
import com.cj.common.extention.gridLayout
import com.cj.common.view.cjtab.top.TabTopDispatchClickListener
import com.xk.doutuan.circle.bean.SourceCircle
import com.xk.doutuan.source.model.UrlInfo
import app.decoration.GridSpacingDecoration
import app.ui.loadImage

class CircleAdapter : BaseQuickAdapter<SourceCircle, BaseViewHolder>(2131558694) {
    /**
     * These are the host callbacks. dispatchSelection calls onVideoPlay with type 1 for a video
     * selection and 0 for a picture selection.
     */
    interface CircleListener {
        fun onVideoPlay(position: Int, type: Int, context: String?, videoList: List<String>)
        fun onPicsPreview(position: Int, list: ArrayList<UrlInfo>)
        fun onClear()
    }

    @JvmField
    var listener: CircleListener? = null
    @JvmField
    var selectedVideo: SourceCircle.Video? = null
    /**
     * -1 means no row is selected; otherwise this is the layout position of the row that owns the
     * selection.
     */
    @JvmField
    var selectedPosition: Int = -1
    /**
     * These are indexes into the selected row's picList. CirclePicListener replaces this list with
     * the nested grid adapter's list, so after that both share one list.
     */
    @JvmField
    var selectedPics = ArrayList<Int>()

    override fun convert(holder: BaseViewHolder, item: SourceCircle) {
        val circle = item
        // The labeled run lets return@clVideo skip only the video part and carry on binding the
        // rest of the row.
        run clVideo@{
            val videoLayout = holder.getView<View>(2131362535)
            if (circle.videoList.isNullOrEmpty()) {
                videoLayout.visibility = View.GONE
                return@clVideo
            }
            videoLayout.visibility = View.VISIBLE
            val video = circle.videoList[0]
            // A row gets the highlight only when it is the selected row and the selection is its
            // video rather than pictures.
            val isSelected =
                (selectedPosition == holder.layoutPosition) && selectedVideo != null

            val videoImage = holder.getView<ImageView>(2131362272)
            // 选中时留出 2dp 内边距，未选中时不留
            val padding =
                if (isSelected) getDp(2) else 0
            videoImage.setPadding(padding, padding, padding, padding)
            videoImage.loadImage(video.fileAddress)
            videoLayout.setOnClickListener(
                TabTopDispatchClickListener(
                    1,
                    this@CircleAdapter,
                    video
                )
            )

            holder
                .getView<View>(2131362536)
                .visibility = if (isSelected)
                View.VISIBLE
            else
                View.GONE
        }

        run {
            val picList = holder.getView<RecyclerView>(2131362743)
            if (circle.picList.isNullOrEmpty()) {
                picList.visibility = View.GONE
                return@run
            }
            picList.visibility = View.VISIBLE

            // 只添加一次分隔
            if (picList.itemDecorationCount == 0) {
                picList.addItemDecoration(GridSpacingDecoration())
            }

            picList.gridLayout(3)
            picList.adapter = PicGridAdapter().apply {
                // A new grid adapter is built on each bind. The selected row takes selectedPics by
                // reference, so its toggles change this adapter's state, while other rows show no
                // selection.
                if (this@CircleAdapter.selectedPosition == holder.layoutPosition) {
                    selectedPositions = this@CircleAdapter.selectedPics
                } else {
                    selectedPositions.clear()
                }
                setList(circle.picList.toMutableList())
                listener = CirclePicListener(
                    this@CircleAdapter, holder, this
                )
            }
        }

        val contextLayout = holder.getView<View>(2131362529)
        if (circle.context.isNullOrEmpty()) {
            contextLayout.visibility = View.GONE
        } else {
            contextLayout.visibility = View.VISIBLE
            holder.setText(2131362972, circle.context)
        }

        holder.getView<View>(2131363388).setOnClickListener(VideoItemClickListener(this@CircleAdapter, holder, circle))
        holder.getView<View>(2131362274).setOnClickListener(ActionClickListener(0, this@CircleAdapter, holder))
        holder.getView<View>(2131362246).setOnClickListener(WalletClickListener(0, this@CircleAdapter, holder))
    }

    /** 按当前选中的视频或图片回调 listener，没有可用的选中项时回调 onClear */
    fun dispatchSelection(position: Int, itemPosition: Int) {
        // && binds tighter than ||, so this clears when no row is selected, or when neither a
        // video nor any picture is selected.
        if (selectedPosition < 0 || selectedVideo == null && selectedPics.isEmpty()) {
            listener?.onClear()
            return
        }
        // A dispatch for a different row also clears: with row 2 selected, itemPosition 5 gives
        // onClear.
        if (itemPosition != selectedPosition) {
            listener?.onClear()
            return
        }
        val isVideo: Boolean
        val files: List<String>?
        val video = selectedVideo
        // A selected video wins over selected pictures.
        if (video != null) {
            isVideo = true
            files = listOf(video.fileAddress)
        } else if (selectedPics.isNotEmpty()) {
            isVideo = false
            // Indexes map to addresses in selection order, so selectedPics [2, 0] gives the third
            // picture's address, then the first.
            files = selectedPics.map { data[selectedPosition].picList[it].fileAddress }
        } else {
            isVideo = false
            files = null
        }
        if (files.isNullOrEmpty()) return
        listener?.onVideoPlay(
            position,
            if (isVideo)
                1
            else
                0,
            data[selectedPosition].context,
            files
        )
    }

}
