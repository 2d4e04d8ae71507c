package app.callbacks

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xk.doutuan.R
import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.StickerData
import com.xk.doutuan.source.model.TemplateInfo

/**
 * Item taps of two lists, by kind: 6 adds the tapped picture sticker to the picture being edited
 * (target is the PicEditActivity); 7 previews the template's materials from the tapped one (target
 * is the TemplateInfo).
 */
class ItemCallback(val kind: Int, val adapter: Any, val target: Any) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            6 -> {
                val activity = target as PicEditActivity
                val sticker = adapter.data[position] as StickerData.PicSticker
                // The sticker's shown bitmap is cached to a file first, then placed.
                val drawable = view.findViewById<ImageView>(R.id.iv_img)?.drawable as? BitmapDrawable ?: return
                PicEditActivity.getCachedFilePath(drawable, sticker.paperAddress) { path ->
                    activity.runOnUiThread { activity.addImageSticker(path, null, null) }
                }
            }
            else -> {
                val template = target as TemplateInfo
                val intent = Intent(view.context, MediaActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("media", template.materialList)
                bundle.putInt("index", position)
                bundle.putBoolean("example", false)
                intent.putExtras(bundle)
                view.context.startActivity(intent)
            }
        }
    }
}
