/*
 * Handles video-list events for CircleSourceActivity. onSelected opens MediaActivity with the
 * list, the position and example set to true. onUnselected clears every picture selection before
 * flipping the video at that position, mirroring PicSourceItemListener so the two kinds of
 * selection stay apart.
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

class VideoSourceItemListener(
        val activity: CircleSourceActivity,
        val binding: CircleSourceBinding,
        val adapter: VideoAdapter
) : VideoAdapter.OnVideoActionListener {
    override fun onSelected(position: Int, list: ArrayList<UrlInfo>) {
                val intent = Intent(activity, MediaActivity::class.java)

        val bundle = Bundle()
        //传递图片或视频列表
        bundle.putSerializable("media", list)
        bundle.putInt("index", position)
        bundle.putBoolean("example", true)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    /**
     * The picture adapter must already be attached or the cast fails; CircleSourceActivity
     * attaches it before creating this listener. Toggling position 0 on an empty selection adds
     * it, and the same call again removes it.
     */
    override fun onUnselected(position: Int) {
        (binding.recyclerviewPic.adapter as PicAdapter).apply {
            selectedPositions.clear()
            notifyDataSetChanged()
        }

        adapter.run {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
            notifyItemChanged(position)
        }
    }

}
