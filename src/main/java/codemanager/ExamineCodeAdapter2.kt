/*
 * Binds one RecyclerView row either as an invite-code entry or as a filter chip, picking both the
 * layout and the binding branch from the viewType fixed at construction. With viewType 1 the row
 * uses the filter layout and is bound from a SelectInfo. With viewType 0 the row uses the code
 * layout and is bound from an InventCodeInfo, whose codeStatus decides the text, colours, icon and
 * action label. maskCode hides the middle of a code that is not set to be shown, and the init
 * block routes taps on the code rows' child views to the item-child click listener.
 */
package codemanager

import ui.status.ListFragmentAdapter
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.codemanager.InventCodeInfo
import com.xk.doutuan.codemanager.SelectInfo

/**
 * viewType never changes after construction, so one instance shows only one kind of row; 1 selects
 * the filter-chip layout and any other value selects the code layout.
 */
class ExamineCodeAdapter2(val viewType: Int) :
    ListFragmentAdapter<Any?, BaseViewHolder>(if (viewType == 1) R.layout.message_filter_item else R.layout.item_code) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        when (viewType) {
            0 -> {
                val info = item as InventCodeInfo
                // Only statuses 0 to 3 are handled; any other value leaves the row's views as they
                // were last bound.
                when (info.codeStatus) {
                    // Pending: shows the apply time, hides the status icon, shows a grey "审核中"
                    // label, and shows "-" in place of a code.
                    0 -> {
                        holder.setText(R.id.timeText, "${info.applyTime}申请")
                        holder.setVisible(R.id.statusView, false)
                        holder.setVisible(R.id.actionText, true)
                        holder.setText(R.id.actionText, "审核中")
                        holder.setBackgroundResource(R.id.actionText, R.drawable.corner_c7c7c7)
                        holder.setTextColor(R.id.actionText, Color.parseColor("#C3C3C3"))
                        holder.setTextColor(R.id.codeText, Color.parseColor("#2B2F32"))
                        holder.setText(R.id.codeText, "-")
                    }

                    // Refused: no code is shown, the refusal icon replaces the action label, and
                    // the placeholder is greyed.
                    1 -> {
                        holder.setText(R.id.codeText, "-")
                        holder.setText(R.id.timeText, "${info.applyTime}申请")

                        holder.setVisible(R.id.statusView, true)
                        holder.setImageResource(R.id.statusView, R.mipmap.ic_code_refuse)
                        holder.setVisible(R.id.actionText, false)
                        holder.setTextColor(R.id.codeText, Color.parseColor("#A9A9A9"))
                    }

                    // Approved: shows the audit time and a green "复制" action; the code text set
                    // first is replaced below by the full or masked code.
                    2 -> {
                        holder.setText(R.id.codeText, info.code.toString())
                        holder.setTextColor(R.id.codeText, Color.parseColor("#2B2F32"))
                        holder.setText(R.id.timeText, "${info.auditTime}审核")

                        holder.setVisible(R.id.statusView, false)
                        holder.setVisible(R.id.actionText, true)
                        holder.setText(R.id.actionText, "复制")
                        holder.setBackgroundResource(R.id.actionText, R.drawable.corner_00ed5f)
                        holder.setTextColor(R.id.actionText, Color.parseColor("#111016"))
                        // info.show picks the full code; otherwise only the ends of an
                        // eight-character code stay visible.
                        if (info.show) {
                            holder.setText(R.id.codeText, info.code)
                        } else {
                            holder.setText(R.id.codeText, maskCode(info.code))
                        }

                    }

                    // Used: greyed code, use time, and the used icon instead of an action label;
                    // the same show/mask rule applies.
                    3 -> {
                        holder.setText(R.id.codeText, info.code.toString())
                        holder.setTextColor(R.id.codeText, Color.parseColor("#A9A9A9"))
                        holder.setText(R.id.timeText, "${info.useTime}使用")

                        holder.setVisible(R.id.statusView, true)
                        holder.setImageResource(R.id.statusView, R.mipmap.ic_code_gray_use)
                        holder.setVisible(R.id.actionText, false)
                        if (info.show) {
                            holder.setText(R.id.codeText, info.code)
                        } else {
                            holder.setText(R.id.codeText, maskCode(info.code))
                        }
                    }
                }
            }

            else -> {
                // isSelected is set before the text so the chip's selected-state styling follows
                // info.selected on every rebind.
                val info = item as SelectInfo
                holder.getView<TextView>(R.id.tvKey).isSelected = info.selected
                holder.setText(R.id.tvKey, info.name)
            }
        }

    }

    /**
     * Only codes of exactly eight characters are masked, e.g. "AB12CD34" becomes "AB****34"; null
     * and codes of any other length are returned unchanged.
     */
    fun maskCode(code: String?): String? {
        if (code != null && code.length == 8) {
            val start = code.substring(0, 2)
            val end = code.substring(6, 8)
            return "$start****$end"
        }
        return code
    }

    /**
     * Filter chips register no child clicks, so only code rows report taps on actionText, eyeView
     * and tipText to the item-child click listener.
     */
    init {
        if (viewType != 1) {
            addChildClickViewIds(R.id.actionText, R.id.eyeView, R.id.tipText)
        }
    }
}
