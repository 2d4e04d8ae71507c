/*
 * Binds each examined code record to a row of the invite code layout. It shortens or masks the
 * inviter's area name, phone number and user name, and draws the used and unused counts as bold
 * sized spans. It also trims the apply time, labels the role, shows a marker when the audit time
 * is later than cutoffTime, and styles the row by audit status. Views are overwritten on each bind
 * because holders are reused across records.
 */
package codemanager

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.view.CJSpanTextView
import com.xk.doutuan.R
import com.xk.doutuan.codemanager.ExamineCodeInfo
import ui.status.ListFragmentAdapter
import java.text.ParseException
import java.text.SimpleDateFormat

class ExamineCodeAdapter : ListFragmentAdapter<ExamineCodeInfo, BaseViewHolder>(R.layout.item_invent_code) {
    /**
     * Parses auditTime for the marker check. A string that does not fit this pattern throws
     * ParseException, which convert catches.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Epoch milliseconds compared with the parsed audit time. At the default of 0, any audit time
     * after the epoch shows the marker.
     */
    var cutoffTime: Long = 0

    init {
        // Clicks on these four views are routed to the adapter's child click listener, not to the
        // row's item click.
        addChildClickViewIds(
            R.id.item_invent_code_get_use_agree,
            R.id.item_invent_code_used_agree_text,
            R.id.item_invent_code_no_use_block_up,
            R.id.item_invent_code_used_block_up
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: ExamineCodeInfo
    ) {
        // Both count views are cleared here, before their spans are rebuilt further down.
        var tv_get_number = holder.getView<CJSpanTextView>(R.id.item_invent_code_get_number)
        tv_get_number.text = ""
        var tv_unget_number =
            holder.getView<CJSpanTextView>(R.id.item_invent_code_unget_number)
        tv_unget_number.text = ""

        var areaName: String? = item.inviterName
        areaName = areaName ?: ""
        // A name longer than six characters is cut to six plus "...", so an eight-character name
        // shows its first six and the ellipsis. A null name shows as empty.
        if (areaName.length > 6) {
            holder.setText(
                R.id.item_invent_code_area_text, areaName.substring(0, 6) + "..."
            )
        } else {
            holder.setText(R.id.item_invent_code_area_text, areaName)
        }

        // Masks the middle four digits of an 11-digit phone number
        var inviterPhone =  item.inviterPhone;
        // Only numbers of exactly 11 characters are masked; for example, 12345678901 becomes
        // 123****8901. Other lengths show unchanged, and null is passed to setText as it is.
        if (inviterPhone!= null && inviterPhone.length == 11) {
            inviterPhone = inviterPhone.substring(0, 3) + "****" + inviterPhone.substring(7, 11)
        }
        holder.setText(R.id.item_invent_code_person_phone, inviterPhone)


        // A missing user name falls back to the fixed placeholder, and then the same six-character
        // cut used for the area text applies.
        var inviterUserName = item.inviterUserName ?: "无"
        if (inviterUserName.length > 6) {
            inviterUserName = inviterUserName.substring(0, 6) + "..."
        }
        holder.setText(R.id.invent_code_peopleName, "邀请人:" + inviterUserName)


        tv_get_number = holder.getView(R.id.item_invent_code_get_number)
        tv_get_number.spannable(item.usedCount.toString())
            .absoluteSize(16)
            .type(Typeface.BOLD)
            .commit()
        tv_get_number.append("个")


        tv_unget_number = holder.getView(R.id.item_invent_code_unget_number)
        tv_unget_number.spannable(item.unusedCount.toString())
            .absoluteSize(16)
            .type(Typeface.BOLD)
            .commit()
        tv_unget_number.append("个")

        holder.setText(
            R.id.item_invent_code_use_time, item.applyTime.let {
                // Drops the first five characters, so a value in yyyy-MM-dd form loses its year
                // and dash. A string of five characters or fewer is kept whole before the suffix
                // is added.
                if (!it.isNullOrEmpty() && it.length > 5) it.substring(5) else
                it }+"申请"
        )


        // Only role types 10, 20, 30, 40 and 90 get a label. Any other value leaves the tag empty.
        val roleType = item.inviterRoleType
        var role = ""
        when (roleType) {
            10 -> role = "店主"
            20 -> role =  "一星店团"
            30 -> role =  "二星店团"
            40 -> role = "三星店团"
            90 -> role = "超级店团"
        }
        holder.setText(R.id.invent_code_person_tag, role)

        // The marker is hidden at the start of every bind, so a reused row does not carry it over.
        holder.setGone(R.id.tv_hot, true);
        if (!TextUtils.isEmpty(item.auditTime)) {
            try {
                if (dateFormat.parse(item.auditTime!!).time > cutoffTime) {
                    holder.setGone(R.id.tv_hot, false);
                }
            } catch (e: ParseException) {
                // A parse failure only prints the trace and leaves the marker hidden.
                e.printStackTrace();
            }
        }

        // Only statuses 0, 1 and 2 restyle the row. Any other value leaves the colours, status
        // image and action views as the holder last had them.
        when (item.auditStatus) {
            // Status 0 uses dark text, hides the status image while keeping its space, and shows
            // both action views.
            0 -> {
                holder.setTextColor(R.id.item_invent_code_area_text, Color.parseColor("#111016"))
                holder.setTextColor(R.id.item_invent_code_person_phone, Color.parseColor("#111016"))
                holder.setTextColor(R.id.item_invent_code_get_number, Color.parseColor("#111016"))
                holder.setTextColor(R.id.item_invent_code_unget_number, Color.parseColor("#111016"))
                holder.setTextColor(R.id.invent_code_peopleName, Color.parseColor("#666666"))

                holder.setVisible(R.id.item_invent_code_status_image, false)
                holder.setGone(R.id.item_invent_code_no_use_block_up, false)
                holder.setGone(R.id.item_invent_code_used_block_up, false)

                holder.setTextColor(R.id.item_invent_code_use_time, Color.parseColor("#111016"))
                holder.setTextColor(R.id.invent_code_person_tag, Color.parseColor("#111016"))
            }

            // Status 1 greys the text, shows the status image with the gdm icon and removes both
            // action views.
            1 -> {
                holder.setTextColor(R.id.item_invent_code_area_text, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.item_invent_code_person_phone, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.item_invent_code_get_number, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.item_invent_code_unget_number, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.invent_code_peopleName, Color.parseColor("#a9a9a9"))

                holder.setVisible(R.id.item_invent_code_status_image, true)
                holder.setImageResource(R.id.item_invent_code_status_image, R.mipmap.gdm)
                holder.setGone(R.id.item_invent_code_no_use_block_up, true)
                holder.setGone(R.id.item_invent_code_used_block_up, true)

                holder.setTextColor(R.id.item_invent_code_use_time, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.invent_code_person_tag, Color.parseColor("#a9a9a9"))
            }

            // Status 2 matches status 1 except that the image uses the sty icon.
            2 -> {
                holder.setTextColor(R.id.item_invent_code_area_text, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.item_invent_code_person_phone, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.item_invent_code_get_number, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.item_invent_code_unget_number, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.invent_code_peopleName, Color.parseColor("#a9a9a9"))

                holder.setVisible(R.id.item_invent_code_status_image, true)
                holder.setImageResource(R.id.item_invent_code_status_image, R.mipmap.sty)
                holder
                    .setGone(R.id.item_invent_code_no_use_block_up, true)
                    .setGone(R.id.item_invent_code_used_block_up, true)

                holder.setTextColor(R.id.item_invent_code_use_time, Color.parseColor("#a9a9a9"))
                holder.setTextColor(R.id.invent_code_person_tag, Color.parseColor("#a9a9a9"))
            }
        }

    }
}
