/*
 * Success callback for the pay screen's package list. It hides loading and re-enables the exchange
 * button. When rows are present, it makes the first package the selected one in the row data, the
 * tab index, the adapter and the detail view.
 */
package app.goods.detail

import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.goods.PayActivity
import com.xk.doutuan.goods.entity.IntegralPackageInfo
import binding.ActivityPayBinding
import goods.GoodsViewModel

class PayResponseHandler(
    private val activity: PayActivity,
    private val viewModel: GoodsViewModel,
) : (DCListResponse<IntegralPackageInfo>?) -> Unit {
    override fun invoke(it: DCListResponse<IntegralPackageInfo>?) {
        viewModel.hideLoading()
        (activity.binding as ActivityPayBinding).exchangeButton.isEnabled = true
        (activity.binding as ActivityPayBinding).exchangeButton.isSelected = true
        if (it != null) {
            val rows = it.rows
            // A null response or empty rows leaves the list and selection untouched; only the
            // button and loading state change.
            if (!rows.isNullOrEmpty()) {
                rows[0].isSelect = true
                activity.tabIndex = 0
                activity.commentAdapter.setList(it.rows as MutableList<IntegralPackageInfo>)
                activity.showPackageInfo(rows[0])
            }
        }

    }
}
