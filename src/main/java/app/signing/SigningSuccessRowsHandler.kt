/*
 * Refreshes the success screen from a list response by finding the row whose user_id matches the
 * activity's current sign info and redisplaying it.
 */
package app.signing

import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.signingManage.act.SigningSuccessActivity
import com.xk.doutuan.signingManage.model.SignInfo
import binding.SigningSuccessBinding

class SigningSuccessRowsHandler(
    val activity: SigningSuccessActivity,
) : Function1<DCListResponse<SignInfo>?, Unit> {

    override fun invoke(response: DCListResponse<SignInfo>?) {
        val rows = response?.rows ?: return
        rows.forEach {
            val userId = it.user_id
            // Rows with a null user_id never match. If several rows match, each one refills the
            // screen and the last one stays.
            if (userId != null && userId == activity.signInfo?.user_id) {
                activity.signInfo = it
                activity.fillSignInfo(activity.binding as SigningSuccessBinding)
            }
        }
    }
}
