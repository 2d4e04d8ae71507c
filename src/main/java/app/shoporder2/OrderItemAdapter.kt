/*
 * Binds shop order rows, each cast to OrderItem, in one of two shapes: commission rates with an
 * expandable rate line, or the shop owner's contact line. viewMode and the item's self flag pick
 * the shape, and flowPoint picks the status label, its color and which time and money views stay
 * visible. Shared order fields, amount text sizing and the product image are bound last for every
 * row.
 */
package app.shoporder2

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.xk.doutuan.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.cj.common.image.ImageLoader
import com.xk.doutuan.shopOrder.entity.OrderItem

import ui.status.ListFragmentAdapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import transformation.CornerTransform

class OrderItemAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_shop_order2) {

    /**
     * 0 gives every row the rate shape; any other value gives the owner shape to all rows except
     * those whose self is "1".
     */
    var viewMode: Int = 0
    private val flowPointTexts = mapOf("PAY_SUCC" to "已付款",
        "REFUND" to "已失效 ",
        "SETTLE" to "已结算",
        "CONFIRM" to "已收货")

    private val flowPointColors = mapOf(
        "PAY_SUCC" to "#F62056",
        "REFUND" to "#A8A8A8",
        "SETTLE" to "#111016",
        "CONFIRM" to "#FA6400"
    )

    /**
     * Starts false, but the init block sets it to true, so contacts show unless a caller clears it
     * after construction.
     */
    var showContact  = false

    /**
     * Registering both views routes taps on the rate text and its arrow to the adapter's
     * child-click listener.
     */
    init {
        addChildClickViewIds(R.id.tv_introduce)
        addChildClickViewIds(R.id.iv_slide)
        showContact = true
    }

    override fun convert(holder: BaseViewHolder, data2: Any) {
        // Throws ClassCastException if any list element is not an OrderItem.
        val data = data2 as OrderItem

        // Reset visibility
        holder.setGone(R.id.iv_flow_point_bg, false)
        // Of all paths below, cl_money stays visible only for a SETTLE item in the rate shape;
        // every other path hides it again, and iv_flow_point_bg is hidden only for REFUND.
        holder.setGone(R.id.cl_money, false)

        if (viewMode == 0 || data.self == "1") {
            holder.setGone(R.id.tv_shop_info, true)
            holder.setText(R.id.tv_shop_info, "")

            val tvIntroduce = holder.getView<TextView>(R.id.tv_introduce)
            holder.setGone(R.id.tv_introduce, false)
            holder.setGone(R.id.iv_slide, false)
            // The rate text contains a line break, so with 1 line only the commission and split
            // rates show, and with 2 lines the service fee rate appears below them.
            if (data.openFlag) {
                tvIntroduce.setLines(2)
                holder.setImageResource(R.id.iv_slide, R.mipmap.sign_icon_big_arrow_up)
            } else {
                tvIntroduce.setLines(1)
                holder.setImageResource(R.id.iv_slide, R.mipmap.sign_icon_big_arrow_down)
            }

            holder.setText(R.id.tv_introduce, "佣金率：${data.commissionRate}%    分成比例：${data.allianceSplitRate}% \n服务费率：${data.techServiceFeeRate}%")

            // Only SETTLE fills the amounts; the other states blank them so a recycled row never
            // shows an old item's figures.
            when (data.flowPoint) {
                "SETTLE" -> {
                    holder.setGone(R.id.cl_money, false)
                    holder.setText(R.id.tv_settle_amount, data.settledGoodsAmount)
                    holder.setText(R.id.tv_commission_amount, data.shopRealCommission)
                    holder.setText(R.id.tv_time_name, "结算时间：")
                    holder.setText(R.id.tv_time_value, if (data.settleTime.isNullOrEmpty()) "-" else data.settleTime)
                    holder.setGone(R.id.gv_line, false)
                }
                "REFUND" -> {
                    holder.setGone(R.id.cl_money, true)
                    holder.setText(R.id.tv_settle_amount, "")
                    holder.setText(R.id.tv_commission_amount, "")
                    holder.setText(R.id.tv_time_name, "失效时间：")
                    holder.setText(R.id.tv_time_value, data.refundTime)
                    holder.setGone(R.id.gv_line, false)
                    // Refunded rows hide the rate text and arrow even though they were made
                    // visible above, so openFlag has no visible effect for them.
                    holder.setGone(R.id.tv_introduce, true)
                    holder.setGone(R.id.iv_slide, true)
                    holder.setGone(R.id.iv_flow_point_bg, true)
                    holder.setGone(R.id.cl_money, true)
                }
                else -> {
                    holder.setGone(R.id.cl_money, true)
                    holder.setText(R.id.tv_settle_amount, "")
                    holder.setText(R.id.tv_commission_amount, "")
                    holder.setText(R.id.tv_time_name, "")
                    holder.setText(R.id.tv_time_value, "")
                    holder.setGone(R.id.gv_line, true)
                }
            }
            holder.setText(R.id.tv_status, "")
        } else {
            holder.setGone(R.id.tv_shop_info, false)
            // With showContact false, a fixed masked string replaces the owner's name and phone.
            if (showContact) holder.setText(R.id.tv_shop_info, "店铺主：${data.name} ${data.phone}")
            else holder.setText(R.id.tv_shop_info, "*** *** ***********")
            holder.setGone(R.id.tv_introduce, true)
            holder.setText(R.id.tv_introduce, "")
            holder.setGone(R.id.iv_slide, true); holder.setGone(R.id.cl_money, true)
            when (data.flowPoint) {
                "SETTLE" -> {
                    // Only settleStatus "1" counts as booked; any other value, null included,
                    // shows the pending label.
                    holder.setText(R.id.tv_status, if (data.settleStatus == "1") "(已入账)" else "(待入账)")

                    holder.setText(R.id.tv_time_name, "结算时间：")
                    holder.setText(R.id.tv_time_value, if (data.settleTime.isNullOrEmpty()) "-" else data.settleTime)
                    holder.setGone(R.id.gv_line, false)
                }
                "REFUND" -> {
                    holder.setText(R.id.tv_status, "")
                    holder.setText(R.id.tv_time_name, "失效时间：")
                    holder.setText(R.id.tv_time_value, data.refundTime)
                    holder.setGone(R.id.gv_line, false)
                    holder.setGone(R.id.iv_flow_point_bg, true)
                    holder.setGone(R.id.cl_money, true)
                }
                else -> {
                    holder.setText(R.id.tv_status, "")
                    holder.setText(R.id.tv_time_name, "")
                    holder.setText(R.id.tv_time_value, "")
                    holder.setGone(R.id.gv_line, true)
                }
            }
        }
        val tvFlowPoint = holder.getView<TextView>(R.id.tv_flow_point)
        // An unknown or null flowPoint maps to null, which the TextView shows as empty text.
        tvFlowPoint.text = flowPointTexts[data.flowPoint]
        // Set text color after setting text
        flowPointColors.let { colorMap ->
            if (colorMap.containsKey(data.flowPoint)) {
                // The color changes only for known keys; otherwise the label keeps whatever color
                // the recycled view last had.
                tvFlowPoint.setTextColor(Color.parseColor(colorMap[data.flowPoint]))
            }
        }


        holder.setText(R.id.tv_number, data.orderId)
        holder.setText(R.id.tv_title, data.productName)

        holder.setText(R.id.tv_pay_amount, data.totalPayAmount)
        holder.setText(R.id.tv_commission, data.estimatedCommission)
        holder.setText(R.id.tv_pay_time, data.paySuccessTime)

        // Queued with post so the sizing runs on a later main-thread pass, after the new text is
        // set; the commission view gets the same treatment with a narrower width limit.
        holder.getView<AppCompatTextView>(R.id.tv_pay_amount).post {
            holder.getView<AppCompatTextView>(R.id.tv_pay_amount)
                .autoAdjustTextSize(maxlines = 1, maxWidth = 190)
        }

        holder.getView<AppCompatTextView>(R.id.tv_commission).post {
            holder.getView<AppCompatTextView>(R.id.tv_commission)
                .autoAdjustTextSize(maxlines = 1, maxWidth = 90)
        }
        holder.getView<ImageView>(R.id.iv_image)
            .load(data.productImg, 2131689741, 2131689760)

        // The safe-call chain stops silently if ImageLoader.with returns null; otherwise this
        // request into the same ImageView adds center crop and corners rounded by 4 on all sides.
        ImageLoader.with(context)?.placeholder(2131689741)?.error(2131689760)
            ?.load(data.productImg)?.transforms(CenterCrop(), CornerTransform(4, CornerTransform.CornerType.ALL))
            ?.into(holder.getView<ImageView>(R.id.iv_image))

    }
}
