/*
 * Wraps each UserApi call in apiRequest from BaseViewModel, building the API through
 * HttpManage.create on first use and reusing it afterwards. tokenInfoLiveData is written by
 * SetTokenOnSuccess and ClearTokenOnError, not by this class. Only changePassword shows loading
 * itself, handing hideLoading to apiRequest as its second argument.
 */
package app.login2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.login.UserApi
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.login.model.TokenInfo

class LoginViewModel : BaseViewModel() {

    /**
     * Lazy, so the service is created once, on the first read of api.
     */
    private val apiService: Lazy<UserApi> = lazy { HttpManage.create(UserApi::class.java) }

    val api: UserApi get() = apiService.value

    /** 发送短信验证码 */
    fun sendMsg(type: Int, phone: String) = apiRequest({ api.sendVerifyCode(phone, type) })

    fun checkPage(key: String, data: String) = apiRequest({ api.checkPage(key, data) })

    /** 注册 */
    fun register(
        key: String,
        md5: String,
        code: String,
        type: String
    ) = apiRequest({ api.register(key, md5, code, type) })

    val tokenInfoLiveData = MutableLiveData<TokenInfo>()

    /** 登录 */
    fun login(key: String, data: String) = apiRequest({ api.login(key, data) })

    /** 绑定信息 */
    fun bindInfo(
        type: String,
        sessionKey: String,
        data: String
    ) = apiRequest({ api.bindInfo(type, sessionKey, data) })

    /** 找回密码 */
    fun changePassword(phone: String, password: String, verifyCode: String): LiveData<Boolean> {
        // Loading is shown before the request starts, and the second lambda below hides it.
        showLoading()
        return apiRequest(
            { api.changePassword(phone, password, verifyCode) },
            { hideLoading() }
        )
    }

    /** 用户的个人信息 */
    fun getUserInfo() = apiRequest({ api.getUserInfo() })

    /** 个人中心 */
    fun myEnter() = apiRequest({ api.getCenterList() })
}
