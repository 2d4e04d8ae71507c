/*
 * A bottom dialog for picking a quantity at a fixed unit price. The minus and plus buttons change
 * count, and each change recomputes total and refreshes the shown count and price. The pay button
 * only dismisses. Any dismissal passes the final count, unit price and total to the listener.
 */
package app.home.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import binding.CommissionBinding
import com.cj.common.base.BaseDialog
import java.math.BigDecimal

class PriceDialog(context: Context, @JvmField val unitPrice: Double): BaseDialog<ViewBinding>(context) {


    companion object{
        const val INITIAL_COUNT=0

        @JvmStatic
        fun isWholeNumber(num: Double): Boolean {
            val integerPart = num.toInt()
            return num % integerPart == 0.0
        }
    }

    var listener: PriceChangeListener? = null
    @JvmField var count: Int = 1 // 初始数量
    @JvmField var total = 0.0 // 初始总价

    interface PriceChangeListener {
        fun onPriceChanged(count: Int, unitPrice: Double, total: Double)
    }

    override fun getViewBinding(): ViewBinding {
        return CommissionBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        setDialogLocate(DialogLocate.BOTTOM)
        val binding = this.binding as CommissionBinding
        binding.countText.text = count.toString()
        total = count * unitPrice
        // Whole amounts drop the decimal, so 3.0 shows as ¥3 and 2.5 shows as ¥2.5. Because
        // isWholeNumber returns false below 1, a total of 0.0 shows as ¥0.0.
        binding.totalPriceText.text =  "¥${if (isWholeNumber(total)) total.toInt() else total}"

        binding.unitPriceText.text =  "¥${if (isWholeNumber(unitPrice)) unitPrice.toInt() else unitPrice}"

        // 减法按钮
        binding.minusIcon.setOnClickListener {
            // The count stops at INITIAL_COUNT (0), so it can reach zero but never go negative.
            // The total is recomputed even when the count did not change.
            if (count > INITIAL_COUNT) count--
            total= BigDecimal(unitPrice.toString()).multiply(BigDecimal(count)).toDouble()
            binding.countText.text = count.toString()
            binding.totalPriceText.text = "¥${if (isWholeNumber(total)) total.toInt() else total}"
        }

        // 加法按钮
        binding.plusIcon.setOnClickListener {
            count++
            total = BigDecimal(unitPrice.toString()).multiply(BigDecimal(count)).toDouble()
            binding.countText.text = count.toString()
            binding.totalPriceText.text =  "¥${if (isWholeNumber(total)) total.toInt() else total}"
        }

        binding.payButton.setOnClickListener {
            dismiss()
        }

        // Fires on every dismissal, whether from the pay button or otherwise, and reports whatever
        // count and total are current at that moment.
        setOnDismissListener {
            listener?.onPriceChanged(count,unitPrice, total)
        }


    }

    override fun show() {
        super.show()

    }

}
