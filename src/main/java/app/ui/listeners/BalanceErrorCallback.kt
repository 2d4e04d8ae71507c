/*
 * When the balance request fails, the wallet balance text becomes a dashed placeholder.
 */
package app.ui.listeners

import kotlin.jvm.internal.Lambda

class BalanceErrorCallback(private val activity: com.xk.doutuan.mine.withdrawal.act.WalletActivity) :
    Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        activity.binding.tvBalance.text = "--.--"
    }
}
