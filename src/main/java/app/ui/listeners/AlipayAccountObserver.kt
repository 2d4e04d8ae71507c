/*
 * Stores the observed account's name and account on the cash-out activity and shows both in the
 * phone label. A value of another type is ignored because the failed cast is caught.
 */
package app.ui.listeners

class AlipayAccountObserver(private val activity: com.xk.doutuan.mine.withdrawal.act.GetCashActivity, private val binding: binding.GetCashBinding) : androidx.lifecycle.Observer<Any> {
    override fun onChanged(t: Any) {
        try {
            val alipayAccountSimple = t as com.xk.doutuan.mine.withdrawal.entity.AlipayAccountSimple
            activity.name = alipayAccountSimple.name
            activity.account = alipayAccountSimple.account
            // Name N with account 123 displays as N(123).
            binding.tvPhone.text = activity.name + "(" + activity.account + ")"
        } catch (_: Exception) {
        }
    }
}
