/*
 * Binds each redemption code entry into a list row, choosing text, colours, visibility and tag
 * icon from the item's flags. convert first masks the code unless show is set, then hides the type
 * tag for types 0 and 4 or a null type. isRefund then chooses between an action label in dark text
 * and a grey status label, with isUse deciding within state 0. Finally it toggles the status tag
 * from isDisable and writes the creation time.
 */
package app.home.helper

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.home.entity.HomeCodeBean
import ui.status.ListFragmentAdapter

/**
 * 描述 : 首页兑换码列表适配器
 */
class HomeCodeAdapter : ListFragmentAdapter<HomeCodeBean, BaseViewHolder>(R.layout.home_code_item_layout) {
    override fun convert(holder: BaseViewHolder, item: HomeCodeBean) {
        item as HomeCodeBean
        // 根据 show 设置 codeNumber
        val codeNum = if (item.show) {
            item.code
        } else {
            val orgCode = item.code
            // Only codes of exactly 8 characters are masked: ABCD1234 keeps characters 0–1 and 6–7
            // and becomes AB****34; a null or other-length code is shown as it is.
            if ((orgCode?.length ?: 0) == 8) {
                val front = orgCode?.substring(0, 2)
                val end = orgCode?.substring(6, 8) // 取后两位
                // 中间用 **** 占位
                "$front****$end"
            } else orgCode
        }
        holder.setText(R.id.codeNumber, codeNum)

        // 根据 codeType 设置 codeTag
        if (item.codeType != null) {
            // Any type other than 0 and 4 shows the tag, but only types 1, 2 and 3 are given an
            // icon in the branches below.
            if (item.codeType == 0 || item.codeType == 4) {
                holder.setGone(R.id.codeTag, true)
            } else {
                holder.setGone(R.id.codeTag, false)
            }
        } else {
            holder.setGone(R.id.codeTag, true)
        }
        // Only values 0 to 3 match a branch; any other isRefund value changes none of these
        // labels, colours or icons.
        when (item.isRefund) {
            0 -> {
                // In state 0 the isUse flag decides: any non-zero value counts as used, and zero
                // counts as unused.
                if (item.isUse != 0) {
                    // 已使用
                    holder.setGone(R.id.bottomText, true)
                    holder.setGone(R.id.topText, false)
                    holder.setText(R.id.topText, "已使用")
                    // The used, refunding and refunded rows all share grey #B7BAC1 text and the
                    // same three icons for types 1, 3 and 2.
                    holder.setTextColor(R.id.codeNumber, Color.parseColor("#B7BAC1"))
                    holder.setTextColor(R.id.createTime, Color.parseColor("#B7BAC1"))
                    if (item.codeType == 1) {
                        holder.setImageResource(R.id.codeTag, R.mipmap.grabactive)
                    } else if (item.codeType == 3) {
                        holder.setImageResource(R.id.codeTag, R.mipmap.autodisable)
                    } else if (item.codeType == 2) {
                        holder.setImageResource(R.id.codeTag, R.drawable.autogray)
                    }
                } else {
                    // 未使用
                    holder.setGone(R.id.bottomText, false)
                    holder.setGone(R.id.topText, true)
                    // An unused code shows the copy action in bottomText, while a refundable one
                    // (state 1) shows the refund action in the same view.
                    holder.setText(R.id.bottomText, "复制")
                    // The unused and refundable rows use dark #2B2F32 code text, #A9A9A9 time
                    // text, and the grab, auto and autocard icons.
                    holder.setTextColor(R.id.codeNumber, Color.parseColor("#2B2F32"))
                    holder.setTextColor(R.id.createTime, Color.parseColor("#A9A9A9"))
                    if (item.codeType == 1) {
                        holder.setImageResource(R.id.codeTag, R.mipmap.grab)
                    } else if (item.codeType == 3) {
                        holder.setImageResource(R.id.codeTag, R.mipmap.auto)
                    } else if (item.codeType == 2) {
                        holder.setImageResource(R.id.codeTag, R.drawable.autocard)
                    }
                }
            }

            2 -> {
                // 退款中
                holder.setGone(R.id.bottomText, true)
                holder.setGone(R.id.topText, false)
                holder.setText(R.id.topText, "退款中")
                holder.setTextColor(R.id.codeNumber, Color.parseColor("#B7BAC1"))
                holder.setTextColor(R.id.createTime, Color.parseColor("#B7BAC1"))
                if (item.codeType == 1) {
                    holder.setImageResource(R.id.codeTag, R.mipmap.grabactive)
                } else if (item.codeType == 3) {
                    holder.setImageResource(R.id.codeTag, R.mipmap.autodisable)
                } else if (item.codeType == 2) {
                    holder.setImageResource(R.id.codeTag, R.drawable.autogray)
                }
            }

            3 -> {
                // 已退款
                holder.setGone(R.id.bottomText, true)
                holder.setGone(R.id.topText, false)
                holder.setText(R.id.topText, "已退款")
                holder.setTextColor(R.id.codeNumber, Color.parseColor("#B7BAC1"))
                holder.setTextColor(R.id.createTime, Color.parseColor("#B7BAC1"))
                if (item.codeType == 1) {
                    holder.setImageResource(R.id.codeTag, R.mipmap.grabactive)
                } else if (item.codeType == 3) {
                    holder.setImageResource(R.id.codeTag, R.mipmap.autodisable)
                } else if (item.codeType == 2) {
                    holder.setImageResource(R.id.codeTag, R.drawable.autogray)
                }
            }

            // State 1 is listed last, but when matches by value, so the order of the branches does
            // not change the result.
            1 -> {
                // 可退款
                holder.setGone(R.id.bottomText, false)
                holder.setGone(R.id.topText, true)
                holder.setText(R.id.bottomText, "退款")
                holder.setTextColor(R.id.codeNumber, Color.parseColor("#2B2F32"))
                holder.setTextColor(R.id.createTime, Color.parseColor("#A9A9A9"))
                if (item.codeType == 1) {
                    holder.setImageResource(R.id.codeTag, R.mipmap.grab)
                } else if (item.codeType == 3) {
                    holder.setImageResource(R.id.codeTag, R.mipmap.auto)
                } else if (item.codeType == 2) {
                    holder.setImageResource(R.id.codeTag, R.drawable.autocard)
                }
            }
        }

        // Only isDisable equal to 1 hides statusTag; any other value, including 0, leaves it
        // visible.
        if (item.isDisable == 1) {
            holder.setGone(R.id.statusTag, true)
        } else {
            holder.setGone(R.id.statusTag, false)
        }
        holder.setText(R.id.createTime, item.createTime.toString())
    }
}
