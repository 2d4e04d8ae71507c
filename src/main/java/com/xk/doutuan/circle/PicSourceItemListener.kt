/*
 * Handles picture-list events for CircleSourceActivity. A preview opens MediaActivity with the
 * media list, the tapped index and example set to true. A toggle flips one picture's selection
 * after first clearing every selected video, so picture and video selections never coexist.
 */
package com.xk.doutuan.circle

import android.content.Intent
import android.os.Bundle
import binding.CircleSourceBinding
import circle.PicAdapter
import circle.VideoAdapter
import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.model.UrlInfo
import java.util.ArrayList

class PicSourceItemListener(
    val activity: CircleSourceActivity,
    val binding: CircleSourceBinding,
    val adapter: PicAdapter,
) :
    PicAdapter.PicListener {

    override fun onPreview(index: Int, list: ArrayList<UrlInfo>) {
        val intent = Intent(activity, MediaActivity::class.java)

        val bundle = Bundle()
        //传递图片或视频列表
        bundle.putSerializable("media", list)
        bundle.putInt("index", index)
        bundle.putBoolean("example", true)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    /**
     * The video list's adapter must be a VideoAdapter or the cast throws. Toggling picture 2 twice
     * adds it and then removes it. Only that picture row is redrawn, while the whole video list is
     * redrawn after its selection is cleared.
     */
    override fun onToggle(position: Int) {
        (binding.recyclerviewVideo.adapter as VideoAdapter).apply {
            selectedPositions.clear()
            notifyDataSetChanged()
        }
        adapter.apply {
             if (selectedPositions.contains(position)) {
                 selectedPositions.remove(position)
             } else {
                 selectedPositions.add(position)
             }
            notifyItemChanged(position)
        }
    }

}
