package wallet.withdrawal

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
}
