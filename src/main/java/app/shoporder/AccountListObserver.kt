/*
 * Adds an "all accounts" SignInfo at index 0 of each observed list, changing the emitted list in
 * place.
 */
package app.shoporder

import androidx.lifecycle.Observer
import com.xk.doutuan.shopOrder.entity.SignInfo

class AccountListObserver : Observer<Any?> {
    override fun onChanged(it: Any?) {
        val infoList = it as MutableList<SignInfo>

        with(infoList) {
            add(0, SignInfo("全部账号", ""))
        }
    }
}
