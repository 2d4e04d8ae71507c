/*
 * Sets up the picture editor's sticker tools once sticker data arrives. It builds the text-sticker
 * dialog from the text and color lists, fills the tab list with clickable paper stickers, and then
 * selects the first tab. A null result leaves the editor unchanged.
 */
package app.ui.callback

import app.adapter.PicStickerBinder
import app.callbacks.ItemCallback
import com.cj.common.extention.gridLayout
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.StickerData
import input.TextStickerDialog

class PicEditStickerDataLambda(private val activity: PicEditActivity) : (StickerData?) -> Unit {
    override fun invoke(data: StickerData?) {
        data?.let {
            with(activity){
                activity.popupDialog = TextStickerDialog(
                    activity, it.textList, it.colorKuVoList,
                    PicEditStickerListener(activity)
                )
                with(binding.tabRecycler){
                    val stickerAdapter = PicStickerBinder()
                    // The cast expects paperList to be a mutable list of PicSticker items.
                    stickerAdapter.setList(it.paperList as MutableList<StickerData.PicSticker>)
                    stickerAdapter.setOnItemClickListener(ItemCallback(6, stickerAdapter, activity))
                    adapter = stickerAdapter
                    gridLayout(4)
                }
                activity.onTabClick(binding.tvTab1)
            }
        }
    }
}
