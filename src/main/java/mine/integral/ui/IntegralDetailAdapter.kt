/*
 * Binds each points-detail record into a list row. Source and detail text depend on buyFlag:
 * self-bought points show a purchase time marked permanently valid, while other points show the
 * inviting friend's bphone and an expiry time. The used and unused amounts are shown as given.
 * userStatus picks the status label and its colour, and statuses 2 and 3 grey out the whole row.
 */
package mine.integral.ui

import android.graphics.Color
import android.graphics.Typeface
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.mine.integral.IntegralDetail
import ui.status.ListFragmentAdapter

class IntegralDetailAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_integral_detail) {

    /**
     * Loaded from the app assets each time an adapter is constructed.
     */
    val shouldQeBlackFont =
        Typeface.createFromAsset(App.appContext.assets, "Alibaba-PuHuiTi-Medium.ttf")

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every list item must be an IntegralDetail; anything else throws ClassCastException here.
        val integralDetail = item as IntegralDetail
        if (integralDetail.buyFlag == 1) {
            helper.setText(R.id.txtSource, "自购积分")
            helper.setText(R.id.txtDetail, "购买时间：${integralDetail.effectTime}(永久有效)")

        } else {
            helper.setText(R.id.txtSource, "邀好友(${integralDetail.bphone})赠送积分")
            helper.setText(R.id.txtDetail, "失效时间：${integralDetail.failureTime}")

        }

        helper.setText(R.id.txtIntegralHasUsed, item?.usedIntegral)
        helper.setText(R.id.txtIntegralUnused, item?.noUsedIntegral)
        // Status codes 0 to 3 map to in use, pending, used up and expired; any other code leaves
        // the label empty.
        helper.setText(
            R.id.txtStatus,
            when (item?.userStatus) {
                0 -> "使用中"
                1 -> "待使用"
                2 -> "已用完"
                3 -> "已失效"
                else -> ""
            }
        )
        // Only codes 0 (green) and 1 (orange) get a colour; every other code, including unknown
        // ones, is grey.
        helper.setTextColor(
            R.id.txtStatus, when (item?.userStatus) {
                0 -> Color.parseColor("#07C160")
                1 -> Color.parseColor("#FA6400")
                2 -> Color.parseColor("#A8A8A8")
                3 -> Color.parseColor("#A8A8A8")
                else -> Color.parseColor("#A8A8A8")
            }
        )


        // Both branches set all six text colours because view holders are recycled; a row reused
        // after an expired item would otherwise stay grey.
        if (item!!.userStatus == 2 || item!!.userStatus == 3) {
            helper.setTextColor(R.id.txtSource, Color.parseColor("#A8A8A8"))
            helper.setTextColor(R.id.txtDetail, Color.parseColor("#A8A8A8"))
            helper.setTextColor(R.id.txtIntegralHasUsed, Color.parseColor("#A8A8A8"))
            helper.setTextColor(R.id.txtIntegralUnused, Color.parseColor("#A8A8A8"))
            helper.setTextColor(R.id.tx1, Color.parseColor("#A8A8A8"))
            helper.setTextColor(R.id.tx2, Color.parseColor("#A8A8A8"))
        } else {
            helper.setTextColor(R.id.txtSource, Color.parseColor("#111016"))
            helper.setTextColor(R.id.txtDetail, Color.parseColor("#666666"))
            helper.setTextColor(R.id.txtIntegralHasUsed, Color.parseColor("#111016"))
            helper.setTextColor(R.id.txtIntegralUnused, Color.parseColor("#111016"))
            helper.setTextColor(R.id.tx1, Color.parseColor("#888888"))
            helper.setTextColor(R.id.tx2, Color.parseColor("#888888"))
        }
    }
}
