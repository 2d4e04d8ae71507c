package wallet.withdrawal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.mine.withdrawal.entity.ResultInfo

class WalletViewModel : BaseViewModel() {

    private val bindResultLiveData = MutableLiveData<ResultInfo>()

    /**
     * lazy delays building the service until the first getApi call. The default lazy mode is
     * synchronized, so only one instance is built.
     */
    private val apiProvider = lazy(ApiFactory)

    val withdrawResult = MutableLiveData<ResultInfo>()
    val bindResult = MutableLiveData<ResultInfo>()


    fun getApi(): WalletApi {
        return apiProvider.value
    }

    internal object ApiFactory : () -> WalletApi {
        override fun invoke(): WalletApi {
            return HttpManage.create(WalletApi::class.java)
        }
    }

    /** Sends the verify code for binding an account to phone. */
    fun getVerifyCode(phone: String, type: Int) = apiRequest({ sendAlipaySmsContinuation(phone) }, {}, myOnFail)

    /** Binds the Alipay account; the server checks the code. onSuccess runs after bindResult is set. */
    fun bindAlipayAccount(phone: String, verifyCode: String, accountName: String, accountNumber: String, onSuccess: () -> Unit) {
        showLoading()
        apiRequest({ bindAlipayContinuation(accountNumber, accountName, verifyCode, phone) },
            { BindSuccessHandler(this)(it ?: ""); onSuccess() }, BindErrorHandler(this))
    }

    /** Withdraws the balance to the bound account; the outcome comes as withdrawResult. */
    fun requestWithdrawSubmit(money: String, type: Int, error: (Throwable) -> Unit): LiveData<ResultInfo> {
        showLoading()
        apiRequest({ withdrawContinuation() }, { WithdrawSuccessHandler(this)(it ?: "") },
            { WithdrawErrorHandler(this)(it); error(it) })
        return withdrawResult
    }

    /** One page of an order's settlement details. */
    fun getDrawDetails(orderId: String, pageType: Int, pageNum: Int, pageSize: Int, error: (Throwable) -> Unit) =
        apiRequest({ getDrawDetailContinuation(orderId, pageType, pageNum, pageSize) }, error)
}
