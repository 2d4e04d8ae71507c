/*
 * One LiveData observer whose behavior is chosen by type, with target cast to the activity that
 * branch expects. Types 2, 4 and 5 treat the value as a link string, call updateAuth with the
 * current user id and observe the returned data with a result handler. Types 3 and 7 only finish
 * their activity, and type 6 fills the order statistics views. Every other type marks
 * SigningManageActivity for reload, so type and target must be paired correctly.
 */
package app.ui.network

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.circle.source.NavigationObserver
import app.circle.source.SwitchObserver
import binding.ShopOrderActivityBinding
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.hotvideo.HotVideoActivity
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.main.ErrorCallback
import com.xk.doutuan.main.MainActivity
import com.xk.doutuan.main.SuccessCallback
import com.xk.doutuan.shopOrder.ShopOrderActivity
import com.xk.doutuan.shopOrder.entity.OrderStatistical
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity
import com.xk.doutuan.signingManage.act.SigningManageActivity
import java.text.DateFormat

/**
 * Shared observer; [type] selects which screen [target] is and how the value is handled.
 */
class ScreenChangeObserver(val type: Int, val target: Any) : Observer<Any?> {

    /**
     * Only types 2, 4, 5 and 6 use t; the other branches ignore it.
     */
    override fun onChanged(t: Any?) {
        when (type) {
            // types 0 and 1 were the HTTP inspector's own screens (Chucker has them)
            2 -> {
                val activity = target as GoodsDetailActivity
                // Loading is shown before updateAuth runs. AuthErrorHandler is the failure
                // callback, and the returned data is observed through SwitchObserver wrapping
                // AuthResultHandler.
                activity.detailRepo.showLoading()
                val viewModel = activity.detailRepo
                val link = t as String
                // The empty string is the fallback argument passed to MMkvUtil.get, and the cast
                // requires the stored user_id to be a String.
                val any = MMkvUtil.get("user_id", "")
                val data = viewModel.updateAuth(
                    link,
                    any as String,
                    onFail = GoodsDetailActivity.AuthErrorHandler(activity),
                )
                val resultHandler = GoodsDetailActivity.AuthResultHandler(activity)
                // Observing with activity as the lifecycle owner ties this observer to that
                // screen, so updates stop once it is destroyed.
                data.observe(activity, SwitchObserver(5, resultHandler))
            }

            3 -> {
                val activity = target as HomeActivity
                activity.finish()
            }

            4 -> {
                val activity = target as HotVideoActivity
                // Same flow as type 2, using HotVideoActivity's authViewModel and its own error
                // and result handlers.
                activity.authViewModel.showLoading()
                val viewModel = activity.authViewModel
                val link = t as String
                val any = MMkvUtil.get("user_id", "")
                val data = viewModel.updateAuth(
                    link,
                    any as String,
                    onFail = HotVideoActivity.HideLoadingOnError(activity),
                )
                val resultHandler = HotVideoActivity.DismissDialogOnResult(activity)
                data.observe(activity, SwitchObserver(16, resultHandler))
            }

            5 -> {
                val activity = target as MainActivity
                val viewModel = activity.userViewModel
                val link = t as String
                // Unlike types 2 and 4, the user id comes from the parcelable stored under "user".
                // A decode exception is printed and swallowed, leaving userInfo null.
                var userInfo: UserInfo? = null
                try {
                    userInfo = MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A null userInfo falls back to a fresh UserInfo() and a null userId to "", so
                // updateAuth gets a non-null id.
                val userId = (userInfo ?: UserInfo()).userId
                val data = viewModel.updateAuth(
                    link,
                    userId ?: "",
                    onFail = ErrorCallback(activity),
                )
                val resultHandler = SuccessCallback(activity)
                // This branch shows no loading, and the result is observed through
                // NavigationObserver rather than SwitchObserver.
                data.observe(activity, NavigationObserver(17, resultHandler))
            }

            6 -> {
                val activity = target as ShopOrderActivity
                // A null statistics value is allowed and sets the counter views to "0" instead of
                // leaving the previous numbers.
                val statistical = t as OrderStatistical?
                val binding = activity.binding as ShopOrderActivityBinding
                if (statistical == null) {
                    val emptyViews = listOf(
                        binding.totalOrdersView,
                        binding.effectiveOrdersView,
                        binding.totalGmvView,
                        binding.effectiveGmvView,
                        binding.totalOrdersView,
                        binding.totalFeeView,
                        binding.effectiveFeeView,
                    )
                    for (v in emptyViews) {
                        v.text = "0"
                    }
                } else {
                    binding.totalOrdersView.text = statistical.totalOrders
                    binding.effectiveOrdersView.text = statistical.effectiveOrders
                    binding.totalGmvView.text = statistical.totalGmv
                    binding.effectiveGmvView.text = statistical.effectiveGmv
                    binding.totalOrdersView.text = statistical.totalOrders

                    // Tab 0 shows commission figures and any other tab shows income. For example,
                    // selectedTab 1 puts totalIncome and effectiveIncome into the two fee views.
                    val totalFee = if (activity.selectedTab == 0) {
                        statistical.totalCommission
                    } else {
                        statistical.totalIncome
                    }
                    binding.totalFeeView.text = totalFee

                    val effectiveFee = if (activity.selectedTab == 0) {
                        statistical.effectiveCommission
                    } else {
                        statistical.effectiveIncome
                    }
                    binding.effectiveFeeView.text = effectiveFee
                }
            }

            7 -> {
                val activity = target as SigningInputPhoneActivity
                activity.finish()
            }

            else -> {
                // This branch is reached for types 0, 1, anything below 0 and anything above 7, so
                // an unexpected type still casts target to SigningManageActivity.
                val activity = target as SigningManageActivity
                activity.needReload = true
            }
        }
    }
}
