/*
 * Connects one row's picture grid to the CircleAdapter. A toggle updates the selection shared
 * across the adapter and redraws, and a preview request is passed on to the host listener.
 */
package circle

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.source.model.UrlInfo

class CirclePicListener(
    val circleAdapter: CircleAdapter,
    val holder: BaseViewHolder,
    val picAdapter: PicGridAdapter
) : PicGridAdapter.PicGridListener {
    override fun onToggle(position: Int) {
        val previousPosition = circleAdapter.selectedPosition
        circleAdapter.selectedPosition = holder.layoutPosition
        if (picAdapter.selectedPositions.contains(position)) {
            picAdapter.selectedPositions.remove(position)
        } else {
            picAdapter.selectedPositions.add(position)
        }
        circleAdapter.selectedPics = picAdapter.selectedPositions
        // If the selection moves to another row or a video was selected, pictures replace it and
        // both the new and the old row are rebound. Otherwise only the toggled cell is redrawn.
        if (previousPosition != circleAdapter.selectedPosition || circleAdapter.selectedVideo != null) {
            circleAdapter.selectedVideo = null
            circleAdapter.notifyItemChanged(circleAdapter.selectedPosition)
            if (previousPosition >= 0) circleAdapter.notifyItemChanged(previousPosition)
        } else {
            picAdapter.notifyItemChanged(position)
        }
    }

    override fun onPreview(position: Int, list: ArrayList<UrlInfo>) {
        circleAdapter.listener?.onPicsPreview(position, list)
    }
}
