/*
 * Binds menu buttons. Text size, text colour and the background stroke depend on whether the item
 * is checked and whether it is in the first six positions. Items with an id above 23 show a badge
 * while today is at most 10 days past startDate.
 */
package app.editor.listeners

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.getDp
import com.xk.doutuan.R
import com.xk.doutuan.mill.entity.MillRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class MenuItemAdapter : BaseQuickAdapter<MillRandom.MenuItem, BaseViewHolder>(R.layout.item_menu) {

    override fun convert(helper: BaseViewHolder, item: MillRandom.MenuItem) {
        val buttonView = helper.getView<TextView>(R.id.buttonView)
        buttonView.setText(item.buttonName)
        // The button background must be a GradientDrawable, or this cast throws a
        // ClassCastException. The stroke is set on every bind, so a recycled holder never keeps
        // the previous item's border.
        val gd = buttonView.background as GradientDrawable
        // The first six positions use text one size larger than the rest, in both the checked and
        // unchecked state.
        if (helper.layoutPosition < 6) {
            if (item.isChecked) {
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                buttonView.setTextColor(Color.parseColor("#ffffff"))
                gd.setStroke(getDp(2), Color.parseColor("#FF8F00"))
            } else {
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                buttonView.setTextColor(Color.parseColor("#BCBCBD"))
                gd.setStroke(getDp(1), Color.parseColor("#3C3C3C"))
            }
        } else {
            if (item.isChecked) {
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                buttonView.setTextColor(Color.parseColor("#ffffff"))
                gd.setStroke(getDp(2), Color.parseColor("#FF8F00"))
            } else {
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                buttonView.setTextColor(Color.parseColor("#8E8E8E"))
                gd.setStroke(getDp(1), Color.parseColor("#3C3C3C"))
            }
        }
        val flag = helper.getView<ImageView>(R.id.iv_new)
        if (item.id > 23) {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val formatDate = sdf.format(Date())
            var day = 0L
            try {
                val d1 = sdf.parse(startDate)!!
                val d2 = sdf.parse(formatDate)!!

                //毫秒ms
                val diff = d2.time - d1.time
                // Whole days come from integer division of milliseconds, so a 12.5-day difference
                // gives 12. Both dates are parsed from day-only strings.
                day = diff / (24 * 60 * 60 * 1000)
            } catch (e: ParseException) {
                // If parsing fails, day stays 0, so the badge is shown.
                e.printStackTrace()
            }
            // A date before startDate gives a negative day count, which also shows the badge.
            if (day.toInt() <= 10) {
                flag.visibility = View.VISIBLE
            } else {
                flag.visibility = View.INVISIBLE
            }
        } else {
            flag.visibility = View.INVISIBLE
        }
    }

    private val startDate: String = "2024-03-01"
}
