package app.click

import android.util.SparseArray
import android.view.View
import app.adapter.ColorStickerBinder
import input.TextStickerDialog
import app.video.VideoParagraphAdapter
import binding.ActivityPlaybackBinding
import com.xk.doutuan.mill.PlaybackActivity
import com.xk.doutuan.mill.entity.VideoParagraphInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.exoplayer2.util.ListenerSet

/**
 * 按 [kind] 分派的列表点击回调与播放器监听事件。
 */
class ItemEventHandler(
    val kind: Int,
    val owner: Any?,
    val data: Any?
) : ListenerSet.Event<Any?>, OnItemChildClickListener, OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // owner must be a ColorStickerBinder and data a TextStickerDialog.
        val listAdapter = owner as ColorStickerBinder
        val dialog = data as TextStickerDialog
        // f is called with the old index before it is replaced, so both the old and the new row
        // are updated.
        listAdapter.f(listAdapter.selectedPosition)
        listAdapter.selectedPosition = position
        listAdapter.f(position)
        dialog.applyAlpha()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = owner as PlaybackActivity
        val videoAdapter = data as VideoParagraphAdapter
        when (view.id) {
            2131362309 -> {
                val item = adapter.data[position] as VideoParagraphInfo
                item.isPlayback = !(adapter.data[position] as VideoParagraphInfo).isPlayback
                adapter.a.c(position, "check")
                val binding = activity.binding as ActivityPlaybackBinding
                // Both button states follow whether any paragraph is still marked for playback.
                binding.btnPlayback.isSelected = activity.hasPlayingParagraph()
                binding.btnPlayback.isEnabled = activity.hasPlayingParagraph()
            }

            2131363378 -> {
                // The previous selection is cleared before selectedIndex moves, so only one item
                // keeps select set.
                val item = adapter.d[activity.selectedIndex] as VideoParagraphInfo
                item.select = false
                videoAdapter.a.c(activity.selectedIndex, "check")
                val item2 = adapter.data[position] as VideoParagraphInfo
                item2.select = true
                videoAdapter.a.c(position, "check")
                activity.selectedIndex = position
                val dialog = adapter.data[position] as VideoParagraphInfo
                val id = dialog.endTime
                // With no player, selection still changes but there is no seek or pause.
                val helper = activity.player
                if (helper != null) {
                    val timeMs = dialog.startTime
                    (helper as d6.e_2).V(timeMs)
                }
                // Pausing after the seek leaves playback held at the paragraph's start.
                val helper2 = activity.player
                if (helper2 != null) {
                    (helper2 as d6.e_2).pause()
                }
            }
        }
    }

    override fun invoke(listener: Any?) {
        // 监听器对这些事件不做处理
        when (kind) {
            0 -> {
            }

            else -> {
            }
        }
    }
}
