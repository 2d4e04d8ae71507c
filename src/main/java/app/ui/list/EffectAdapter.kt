/*
 * Binds each EffectData row to a cover with rounded top corners, a title, a coloured strip, a
 * selection marker, a time-limited hot badge and an added marker. The strip colour cycles through
 * EffectAssets.COLORS by row position. The added marker reads the list passed to the constructor,
 * so a caller's later changes to that list show up once rows are rebound.
 */
package app.ui.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.drama.EffectAssets
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.dp
import com.xk.doutuan.dramamaster.entity.EffectData
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.xk.doutuan.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import ui.status.ListFragmentAdapter

class EffectAdapter(listSelect: ArrayList<EffectData>) :
    ListFragmentAdapter<EffectData, BaseViewHolder>(R.layout.item_effect) {
    var selectedPosition = 0
    /**
     * This is the constructor's list itself, so both sides see the same entries.
     */
    val selectedEffects: ArrayList<EffectData> = listSelect

    /**
     * Start date in yyyy-MM-dd for the hot badge's seven-day window.
     */
    val startDate = "2023-11-30"
    override fun convert(holder: BaseViewHolder, item: EffectData) {
        val mCover = holder.getView<ImageView>(R.id.mCover)
        Glide.with(context)
            .load(item.cover)
            .apply(RequestOptions.bitmapTransform(GranularRoundedCorners(2.dp.toFloat(), 2.dp.toFloat(), 0f, 0f)))
            .into(mCover)
        holder.getView<TextView>(R.id.mTitle).text = item.title
        holder.getView<View>(R.id.mDoutuan).apply {
            if (item.id == "none") {
                visibility = View.GONE
            } else {
                // The first list entry is the "none" effect, so colours start from position 1
                val index = (holder.layoutPosition - 1) % EffectAssets.COLORS.size
                // Kotlin's % keeps the sign, so position 0 gives -1, which is clamped to 0. With 5
                // colours, position 1 gives 0 and position 6 gives 0 again.
                val colorIndex = if (index < 0) 0 else index
                visibility = View.VISIBLE
                setBackgroundColor(Color.parseColor(EffectAssets.COLORS[colorIndex]))
            }
        }
        if (holder.layoutPosition == selectedPosition) {
            holder.getView<View>(R.id.mSelect).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.mSelect).visibility = View.GONE
        }
        val mHot = holder.getView<View>(R.id.mHot)
        val end = SimpleDateFormat("yyyy-MM-dd").format(Date())
        var day = 0L
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val d1 = sdf.parse(startDate)
            val d2 = sdf.parse(end)
            // Whole days are the millisecond difference divided by 86,400,000. If parsing fails,
            // day stays 0.
            day = (d2.time - d1.time) / (60 * 60 * 24 * 1000)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Only text_move shows the hot badge, and only while fewer than 7 days have passed. For
        // example, 2023-12-05 gives 5, so the badge shows.
        if (item.id == "text_move" && day.toInt() < 7) mHot.visibility = View.VISIBLE else mHot.visibility = View.GONE

        // The marker is reset first because holders are recycled and may still show it from an
        // earlier item.
        holder.setVisible(R.id.mAdd, false)
        selectedEffects.forEach {
            if (it.id == item.id) {
                holder.setVisible(R.id.mAdd, true)
                // return@forEach ends only this lambda call, so iteration goes on, and the marker
                // stays visible once any id matches.
                return@forEach
            }
        }
    }
}
