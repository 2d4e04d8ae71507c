/*
 * Handles item clicks and item child clicks with the same `kind`/`owner`/`data` shape as the other
 * click handler, but both click methods ignore `kind`. Item clicks treat `owner` as a
 * `ColorStickerBinder` and `data` as a `TextStickerDialog`, move the selected color and reapply
 * alpha. Child clicks treat `owner` as a `PlaybackActivity` and `data` as a
 * `VideoParagraphAdapter`. They either toggle a paragraph's playback flag or move the selected
 * paragraph and park the player at that paragraph's start. `invoke` does nothing for any `kind`.
 */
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
) : ListenerSet.Event<Any>, OnItemChildClickListener, OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val listAdapter = owner as ColorStickerBinder
        val dialog = data as TextStickerDialog
        // The old row is refreshed before the new one is stored, so both rows rebind. For example,
        // selected 2 and a click on 5 redraw rows 2 and 5.
        listAdapter.notifyItemChanged(listAdapter.selectedPosition)
        listAdapter.selectedPosition = position
        listAdapter.notifyItemChanged(position)
        dialog.applyAlpha()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = owner as PlaybackActivity
        val videoAdapter = data as VideoParagraphAdapter
        when (view.id) {
            com.xk.doutuan.R.id.play_video_paragraph_iv -> {
                val item = adapter.data[position] as VideoParagraphInfo
                item.isPlayback = !(adapter.data[position] as VideoParagraphInfo).isPlayback
                // The "check" payload asks for a partial rebind of the row instead of a full one.
                adapter.notifyItemChanged(position, "check")
                val binding = activity.binding as ActivityPlaybackBinding
                // After the toggle, the play button is both selected and enabled exactly when
                // `hasPlayingParagraph()` is true.
                binding.playButton.isSelected = activity.hasPlayingParagraph()
                binding.playButton.isEnabled = activity.hasPlayingParagraph()
            }

            com.xk.doutuan.R.id.select_video_paragraph_iv -> {
                // The previous `currentIndex` is cleared before the clicked row is set. Clicking
                // the already selected row therefore leaves it selected, and `currentIndex` must
                // be a valid index into the list.
                val item = adapter.data[activity.currentIndex] as VideoParagraphInfo
                item.isSelect = false
                videoAdapter.notifyItemChanged(activity.currentIndex, "check")
                val item2 = adapter.data[position] as VideoParagraphInfo
                item2.isSelect = true
                videoAdapter.notifyItemChanged(position, "check")
                activity.currentIndex = position
                val dialog = adapter.data[position] as VideoParagraphInfo
                val id = dialog.endTime
                val helper = activity.player
                // With no player, the seek and the pause are both skipped. Otherwise the player
                // seeks to the paragraph's `startTime` and then pauses, so it rests at the start
                // of the chosen paragraph.
                if (helper != null) {
                    val timeMs = dialog.startTime
                    helper.seekTo(timeMs)
                }
                val helper2 = activity.player
                if (helper2 != null) {
                    helper2.pause()
                }
            }
        }
    }

    /**
     * Both branches are empty, so this event has no effect on any listener.
     */
    override fun invoke(listener: Any) {
        // 监听器对这些事件不做处理
        when (kind) {
            0 -> {
            }

            else -> {
            }
        }
    }
}
