/*
 * Gives the signing screens one method per BuyinApi request, each run through BaseViewModel's
 * apiRequest, which for getTutorialConfig hands the result back as LiveData. The wizard methods at
 * the end delegate to earlier ones, so changing sendBuyinCode or getUserOpenAccountStates also
 * changes sendVerificationCode and getStepTipsOpenPay. getStepTipsOpenPay sends an empty string
 * when userId is null. getSignInfoList passes its arguments to getBuyinUserList in the order
 * pageSize, then page. Most methods take an onError callback that defaults to a no-op.
 */
package signing.viewmodel

import androidx.lifecycle.LiveData
import app.buyin.BuyinApi
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.signingManage.model.TutorialConfig

class SignViewModel:BaseViewModel() {
    /**
     * Internal, so other code in the same module can call BuyinApi through this view model
     * directly; it is created lazily, once, on first use.
     */
    internal val apiService by lazy { HttpManage.create<BuyinApi>() }

    /**
     * 获取操作教程配置
     */
    fun getTutorialConfig(tutorialType:String): LiveData<TutorialConfig> {
        // No onError is passed here, so failures get whatever handling apiRequest applies by
        // default.
        return apiRequest(
            request = {
                apiService.getTutorialConfig(tutorialType)
            }
        )
    }

    /**
     * 发送验证码
     */
    fun sendBuyinCode(phone: String, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = {
            apiService.sendBuyinCode(phone)
        },
        onError = onError
    )


    /**
     * Sends only the bind id, as confirmSettleBind does with the settle id; both return whatever
     * apiRequest yields.
     */
    fun confirmAccountBind(bindId: String, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = {
            apiService.confirmAccountBind(bindId)
        },
        onError = onError
    )

    fun confirmSettleBind(settleId: String, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = {
            apiService.confirmSettleBind(settleId)
        },
        onError = onError
    )

    /**
     * 校验验证码并获取用户信息
     */
    fun checkCodeAndGetUserInfo(
        code: String,
        phone: String,
        verifyCode: String,
        onError: (Throwable) -> Unit = {}
    ) = apiRequest(
        request = {
            apiService.checkCodeAndGetUserInfo(code, phone, verifyCode)
        },
        onError = onError
    )

    /**
     * 根据id获取达人信息
     */
    fun getAccountById(accountId: String) = apiRequest(
        request = {
            apiService.getAccountById(accountId)
        }
    )

    /**
     * 获取开通账号信息
     */
    fun getSignInfoList(page: Int, pageSize: Int, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = {
            apiService.getBuyinUserList(pageSize, page)
        },
        onError = onError
    )

    /**
     * 获取用户开通状态
     */
    fun getUserOpenAccountStates(userId: String, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = {
            apiService.getUserOpenAccountStates(userId)
        },
        onError = onError
    )



    /** The wizard's "get code" (resend): sendBuyinCode. */
    fun sendVerificationCode(phone: String, onError: (Throwable) -> Unit = {}) = sendBuyinCode(phone, onError)

    /** The wizard's "next" on the code screen: checks the code for this phone. */
    fun submitVerificationCode(phone: String, code: String, onError: (Throwable) -> Unit = {}) = apiRequest(
        request = { apiService.checkCodeAndGetUserInfo(phone, code) },
        onError = onError
    )

    /** Open state of the WeChat, Alipay and aggregate-pay collection accounts. */
    fun getStepTipsOpenPay(userId: String?, onError: (Throwable) -> Unit = {}) = getUserOpenAccountStates(userId ?: "", onError)

}
