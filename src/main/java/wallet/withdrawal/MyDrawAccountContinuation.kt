/*
 * Queries which withdrawal account is bound and returns the DrawAccount response without
 * inspecting it.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.withdrawal.entity.DrawAccount

suspend fun WalletViewModel.myDrawAccountContinuation(
) : DCBaseResponse<DrawAccount> {
    return getApi().getMyDrawAccount()
}
