/*
 * Handles the result of the UID dialog for the UID management fragment. A submitted uid is sent as
 * an add request together with the stored user's id. When that request's LiveData emits, the input
 * is cleared and the uid list is requested again. Confirming only clears the input.
 */
package authpage

import app.mine.uid.AddTiktokUidSuspend
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.login.model.UserInfo

class AuthActionListener(private val presenter: UidManageFragment) : MessageDialog.DialogListener {

        override fun onResult(uid: String) {
            presenter.apply {
                val viewModel = this.viewModel
                val userInfo: UserInfo? = try {
                    MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // If decoding throws or nothing is stored, a blank UserInfo stands in and a null
                // id becomes "", so the add request is still sent.
                val userId = (userInfo ?: UserInfo()).id ?: ""

                viewModel.apiRequest(AddTiktokUidSuspend(viewModel, userId, uid, null)).observe(this){
                    clearInput()
                    requestUidList()
                }
            }

        }

        override fun onConfirm() {
            presenter.clearInput()
        }
    }
