/*
 * Decides what happens after the price lookup for a module in the detail activity, choosing one of
 * three paths. A module that is not paid and has buyFlag 0 opens PayActivity. Any other unpaid
 * module gets a points confirmation dialog, whose confirm button runs an IntegralExchangeAction. A
 * module with payFlag 1 goes straight to handleResourceSelected. A null IntegralInfo does nothing.
 */
package app.goods.detail

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.cj.common.extention.dp
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.PayActivity
import com.xk.doutuan.goods.entity.IntegralInfo
import com.xk.doutuan.goods.entity.ModuleInfo
import binding.NoticeDialogBinding

class PriceInfoHandler(
    private val type: Int,
    private val activity: GoodsDetailActivity,
    private val moduleInfo: ModuleInfo,
) : (IntegralInfo?) -> Unit {
    override fun invoke(it: IntegralInfo?) {
        it?.let {
            // Only payFlag 1 skips payment; any other value, null included, counts as unpaid.
            if (it.buyFlag == 0 && moduleInfo.payFlag != 1) {
                activity.viewModel.hideLoading()
                var intent = Intent(activity, PayActivity::class.java)
                intent.putExtra(
                    "price",
                    it.integral
                )
                intent.putExtra(
                    "manageId",
                    moduleInfo.manageId
                )
                intent.putExtra(
                    "moduleId",
                    moduleInfo.moduleId
                )
                activity.activityLauncher.launch(intent)
                // Leaves only the let block, which also ends invoke, since nothing follows it.
                return@let
            }
            if (moduleInfo.payFlag != 1) {
                activity.viewModel.hideLoading()
                activity.pageDialog.value.show()
                // The price shown falls back from the module's price to the lookup's integral,
                // then to "1". Available points fall back to "0".
                val priceText = moduleInfo.price ?: it.integral ?: "1"
                val myIntegral = it.availableIntegral ?: "0"
                (activity.pageDialog.value.binding as NoticeDialogBinding).run {
                    tvTips.text =
                        "本次下载素材需消耗您 $priceText 积分"
                    val fs = 22.dp
                    // The prefix before the price is 10 characters, so the span starts at the
                    // space before the price and ends before the two-character unit. With price
                    // "30" the text has 16 characters and the span covers 10..14: the price and
                    // its two spaces, set to 22dp, bold and colored.
                    val start = 10
                    val end: Int = tvTips.text.length - 2
                    val color: Int = Color.parseColor("#FF861E")
                    val spannableString = SpannableString(tvTips.text.toString())
                    val sizeSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(fs)
                    val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
                    val foregroundColorSpan: ForegroundColorSpan = ForegroundColorSpan(color)
                    spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(
                        foregroundColorSpan,
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvTips.text = spannableString

                    val text = "可用积分: ${myIntegral}"
                    titleView.text = text
                    val color2: Int = Color.parseColor("#111016")
                    // The label before the value is 5 characters, so coloring starts at the
                    // following space. With 120 available points the text has 9 characters and
                    // 5..9 is colored.
                    val socreUnitLength: Int = titleView.text.length
                    val spannableString2 = SpannableString(titleView.text.toString())
                    val foregroundColorSpan2: ForegroundColorSpan = ForegroundColorSpan(color2)
                    spannableString2.setSpan(
                        foregroundColorSpan2,
                        5,
                        socreUnitLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    titleView.text = spannableString2

                    // Both buttons dismiss the dialog; confirming then runs the listener set below.
                    tvConfirm.setOnClickListener {
                        activity.pageDialog.value.dismiss()
                        activity.pageDialog.value.listener?.onAction()
                    }
                    tvCancelInput.setOnClickListener {
                        activity.pageDialog.value.dismiss()
                    }
                }
                // Assigned on the same thread right after the dialog is set up, before any click
                // can run, so confirm acts on this module and this IntegralInfo.
                activity.pageDialog.value.listener =
                    IntegralExchangeAction(
                        activity,
                        moduleInfo,
                        it
                    )
            } else {
                // Already paid: null module fields are passed on as empty strings.
                activity.handleResourceSelected(
                    type = type,
                    manageId = moduleInfo.manageId ?: "",
                    moduleId = moduleInfo.moduleId ?: "",
                    imgUrlPath = moduleInfo.picUrl ?: "",
                    voiceUrlPath = moduleInfo.voiceAddress ?: "",
                )
            }
        }
    }
}
