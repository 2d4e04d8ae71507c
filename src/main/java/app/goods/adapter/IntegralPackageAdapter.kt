/*
 * Lists point packages as single-choice cards. A tap marks only the tapped item as selected,
 * redraws the list and hands that item to itemCenterCallback; convert enlarges and bolds the
 * number in the points and price texts and picks flag visibility and background from isSelect.
 * Every item must be IntegralPackageInfo or the casts throw.
 */
package app.goods.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.dp
import com.xk.doutuan.R
import com.xk.doutuan.goods.entity.IntegralPackageInfo
import ui.status.ListFragmentAdapter

/**
 * 积分套餐的适配器
 */
class IntegralPackageAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.goods_recycler_item_recharge_bag) {
    // A tapped package becomes the selected one and is handed to this callback.
    var itemCenterCallback: ((IntegralPackageInfo) -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            data.forEachIndexed { i, item -> (item as IntegralPackageInfo).isSelect = i == position }
            // A full refresh is needed because the previously selected row must also lose its flag
            // and blue background.
            notifyDataSetChanged()
            itemCenterCallback?.invoke(data[position] as IntegralPackageInfo)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        var entity = item as IntegralPackageInfo

        holder.setText(R.id.tv_integral, "${entity.packageIntegral}积分")
        var textView = holder.getView<TextView>(R.id.tv_integral)

        var largeSize = 30.dp;
        // The text is read back from the view so the span offsets match exactly what setText
        // produced.
        var spannableTextView = SpannableString(textView.text.toString())
        val largeSizeSpan = AbsoluteSizeSpan(largeSize)
        val boldSpan = StyleSpan(Typeface.BOLD)

        // The span ends two characters early to leave the 积分 suffix plain, e.g. 500 gives 500积分
        // (length 5), styling indices 0 to 3, which is 500.
        spannableTextView.setSpan(
            largeSizeSpan,
            0,
            textView.text.length - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableTextView.setSpan(
            boldSpan,
            0,
            textView.text.length - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 将修改后的 SpannableString 设置回 TextView
        textView.setText(spannableTextView)


        holder.setText(R.id.tv_price, "售价:" + entity.packagePrice + "元")
        var priceTextView = holder.getView<TextView>(R.id.tv_price)

        var sixLargeSize = 30.dp;
        val sixLargeSizeSpan = AbsoluteSizeSpan(sixLargeSize)
        val sixBoldSpan = StyleSpan(Typeface.BOLD)
        // The span starts at 3 to skip the 售价: prefix and ends one short to skip 元, e.g. 售价:9.9元
        // (length 7) styles 3 to 6, which is 9.9.
        var sum = priceTextView.text.length - 1
        var saveSpannableTextView = SpannableString(priceTextView.getText().toString())

        saveSpannableTextView.setSpan(
            sixLargeSizeSpan,
            3,
            sum,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        saveSpannableTextView.setSpan(
            sixBoldSpan,
            3,
            sum,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 将修改后的 SpannableString 设置回 TextView
        priceTextView.setText(saveSpannableTextView)


        // 设置旗帜显示隐藏
        holder.setVisible(R.id.iv_flag, entity.isSelect)
        // 为背景设置不同的选择图标
        holder.setBackgroundResource(
            R.id.rl_background,
            if (entity.isSelect) R.mipmap.icon_integral_blue else R.mipmap.icon_integral_gray
        )

    }
}
