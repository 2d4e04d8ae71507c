/*
 * Combines several unrelated library callback roles in one class, and its integer type picks the
 * behaviour: rebuilding media objects from a Bundle, handling child clicks in an invite code list,
 * and acting as a listener event. The two secondary constructors discard their arguments and
 * differ only in the type they set, 0 or 1, which callers select purely by parameter order.
 */
package app.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.ListenerSet
import com.cj.common.lifecycle.CommonApplication
import com.xk.doutuan.R
import com.xk.doutuan.codemanager.InventCodeInfo
import utils.ViewUtils

class InviteCodeHelper(@JvmField val type: Int) :
    Bundleable.Creator<Bundleable>,
    OnItemChildClickListener,
    ListenerSet.Event<Any> {

    /**
     * Gives type 0, which fromBundle sends to the else branch, so this instance rebuilds a
     * SelectionOverride.
     */
    constructor(eventTime: AnalyticsListener.EventTime, i: Int, z: Boolean) : this(0)

    /**
     * Gives type 1, so fromBundle on this instance rebuilds a MediaItem, while invoke behaves the
     * same for both constructors.
     */
    constructor(eventTime: AnalyticsListener.EventTime, z: Boolean, i: Int) : this(1)

    /**
     * 名称以 OMX.google 开头的编解码器返回 1, 否则返回 0
     */
    fun d(t: Any?): Int {
        // A t that is null or not a MediaCodecInfo throws at this cast instead of returning 0.
        val info = t as MediaCodecInfo
        return if (info.name.startsWith("OMX.google")) 1 else 0
    }

    /**
     * Rebuilds an object from a Bundle, with `type` choosing which kind (the library's creators).
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        // Type 5 has no branch and, like 0 or any unlisted value, falls to SelectionOverride. For
        // example, type 3 yields a StarRating.
        return when (type) {
            1 -> MediaItem.CREATOR.fromBundle(bundle)
            2 -> PercentageRating.CREATOR.fromBundle(bundle)
            3 -> StarRating.CREATOR.fromBundle(bundle)
            4 -> Timeline.Window.CREATOR.fromBundle(bundle)
            6 -> AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle)
            else -> DefaultTrackSelector.SelectionOverride.CREATOR.fromBundle(bundle)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // `item` and `info` are the same element. The eye toggles the masked code and redraws only
        // that row.
        val item = adapter.data[position] as InventCodeInfo
        when (view.id) {
            R.id.eyeView, R.id.tipText -> {
                val info = adapter.data[position] as InventCodeInfo
                info.show = !(adapter.data[position] as InventCodeInfo).show
                adapter.notifyItemChanged(position)
            }
            R.id.actionText -> {
                // Only a code whose codeStatus is 2 can be copied, and any other status makes the
                // action tap do nothing.
                if (item.codeStatus == 2) {
                    val label = item.code
                    val clipboard = CommonApplication.context
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The plain-text clip replaces whatever the clipboard held, and a toast then
                    // confirms the copy.
                    val clip = ClipData.newPlainText("cj_text", label)
                    clipboard.setPrimaryClip(clip)
                    ViewUtils.showToast("邀请码复制成功")
                }
            }
        }
    }

    override operator fun invoke(p: Any) {
        // Both branches only cast p. A non-AnalyticsListener argument throws, and otherwise nothing
        // happens.
        when (type) {
            0 -> p as AnalyticsListener
            else -> p as AnalyticsListener
        }
    }

}
