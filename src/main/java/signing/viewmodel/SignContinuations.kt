/*
 * Three suspend lambda objects. Each holds a SignViewModel and the arguments of one apiService
 * call and forwards them from invoke. Invoking one twice sends the request twice, and none of them
 * reads its continuation parameter.
 */
package signing.viewmodel

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.signingManage.model.SignInfo
import com.xk.doutuan.signingManage.model.StepTips
import com.xk.doutuan.signingManage.model.StepTipsOpenPay
import kotlin.coroutines.Continuation

/** Class forms of the BuyinApi calls the signing click listeners pass to apiRequest. */
class SendBuyinCodeContinuation(
    private val viewModel: SignViewModel,
    private val mobile: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend () -> DCBaseResponse<SignInfo> {
    /**
     * Sends the mobile number as given; the answer is typed as SignInfo.
     */
    override suspend fun invoke() = viewModel.apiService.sendBuyinCode(mobile)
}

class ConfirmAccountBindContinuation(
    private val viewModel: SignViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend () -> DCBaseResponse<StepTips> {
    /**
     * Keyed by the signing record id; the answer is typed as StepTips.
     */
    override suspend fun invoke() = viewModel.apiService.confirmAccountBind(id)
}

class GetUserOpenAccountStatesContinuation(
    private val viewModel: SignViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend () -> DCBaseResponse<StepTipsOpenPay> {
    /**
     * Also keyed by record id; the answer is typed as StepTipsOpenPay.
     */
    override suspend fun invoke() = viewModel.apiService.getUserOpenAccountStates(id)
}
