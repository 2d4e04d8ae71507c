/*
 * Writes the received string straight into the wallet balance view, so null leaves it empty.
 */
package app.ui.listeners

import kotlin.jvm.internal.Lambda

class BalanceTextCallback(private val activity: com.xk.doutuan.mine.withdrawal.act.WalletActivity) :
    Lambda<Unit>(1), Function1<String?, Unit> {
    override fun invoke(text: String?) {
        activity.binding.tvBalance.text = text
    }
}
