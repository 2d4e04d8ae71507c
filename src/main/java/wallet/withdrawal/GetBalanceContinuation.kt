/*
 * Suspending wrapper that fetches BalanceInfo from balanceAccount through the view model's lazily
 * created WalletApi.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.withdrawal.entity.BalanceInfo

suspend fun WalletViewModel.getBalanceContinuation(
) : DCBaseResponse<BalanceInfo> {
    return getApi().getBalanceAccount()
}
