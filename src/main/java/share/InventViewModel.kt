/*
 * Holds an InviteApi client that HttpManage creates on first access and that is then reused.
 */
package share

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage

class InventViewModel: BaseViewModel() {
        val inviteApi by lazy {
        HttpManage.create(InviteApi::class.java)
    }
}
