/*
 * Shows one signed account's details from the SignInfo passed by the router and handles
 * re-authorization. initViews injects the intent extras, fills the views, loads user info when a
 * token is stored, and listens on an event bus key. fetchAuthScope asks for a scope and starts
 * Douyin authorization with it. The nested handlers then react to the result: failure shows a
 * retryable result dialog, and success reloads the sign list and posts a refresh event.
 */
package com.xk.doutuan.signingManage.act

import android.os.Bundle
import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.signing.ErrorIgnoreHandler
import app.signing.SigningSuccessRowsHandler
import app.signing.UserInfoSaver
import app.ui.callback.CallbackObserver
import app.ui.transaction.ActionObserver
import app.login2.LoginViewModel
import app.auth.viewmodel.AuthViewModel
import app.dialog.AuthResultDialog
import app.circle.source.SwitchObserver
import listener.ButtonTouchListener
import listener.NavigationClickListener
import listener.SigningClickListener
import binding.AutoDismissDialogBinding
import binding.SigningSuccessBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.loadCircle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.signingManage.model.SignInfo
import dialog.prompt.AutoDismissDialog
import signing.viewmodel.SignViewModel
import androidx.lifecycle.Observer
import utils.ViewUtils

@Route(path = "/app/SigningManageSuccess")
class SigningSuccessActivity : DCBaseActivity<ViewBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0
    }
    private val signingApi by lazy { obtainViewModel(SignViewModel::class.java) }
    private val infoApi by lazy { obtainViewModel(LoginViewModel::class.java) }
    /**
     * Drives the loading indicator and the scope request in fetchAuthScope.
     */
    val bindApi by lazy { obtainViewModel(AuthViewModel::class.java) }

    /**
     * Created on first use and then reused, so each ErrorHandler call updates the same dialog.
     */
    internal val authResultDialog by lazy { AuthResultDialog(this) }

    @Autowired(name = "phone")
    @JvmField
    var phone: String = ""

    @Autowired(name = "step")
    @JvmField
    var step: String = ""

    @Autowired(name = "SignInfo")
    @JvmField
    var signInfo: SignInfo? = null
    /**
     * Holds the last non-null scope from fetchAuthScope and stays empty until one arrives.
     */
    var scope: String = ""

    /**
     * With pageSize, makes AuthSuccessHandler request the first page of 20 sign-info rows.
     */
    private val pageNum = 1
    private val pageSize = 20

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun getViewBinding(): ViewBinding {
        return SigningSuccessBinding.inflate(layoutInflater)
    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    override fun initViews(savedInstanceState: Bundle?) {
        Router.getInstance()
        // Injection must run before fillSignInfo, because phone, step and signInfo are only set
        // from the intent extras here.
        Router.getInstance().inject(this)
        (binding as SigningSuccessBinding).apply {
            fillSignInfo(this)
            ivBack.setOnClickListener(SigningClickListener(6, this@SigningSuccessActivity))
            tvAuth.setOnClickListener(NavigationClickListener(5, this@SigningSuccessActivity))
        }
        // User info is requested only when a non-empty token is stored locally, and UserInfoSaver
        // receives the result.
        val token = MMkvUtil.get("token", "") as String
        if (token.isNotEmpty()) {
            infoApi.getUserInfo().observe(this, Observer(UserInfoSaver))
        }
        LiveEventBus.get<Any?>("dy_auth_sign_success_page")
            .observe(this, ActionObserver(5, this))

        // Applies only after step_3 with no expiry yet: the auto-dismiss dialog names the signed
        // account, and the auth button text, which fillSignInfo left unset in this case, is set
        // here.
        if (step == "step_3" && TextUtils.isEmpty(signInfo?.expiresIn)) {
            val dialog = AutoDismissDialog(this)
            (dialog.binding as AutoDismissDialogBinding).apply {
                tvTitle.text = "抖音号【${signInfo?.user_name}】签约成功"
            }
            dialog.show()
            (binding as SigningSuccessBinding).tvAuth.text = "去授权"
        }
    }

    fun fillSignInfo(x: SigningSuccessBinding) {
        x.ivUser.loadCircle(signInfo?.avatar_img)
        x.tvUserName.text = signInfo?.user_name
        val extra = "粉丝数  ${signInfo?.fans_number}"
        x.tvFansNumber.text = extra
        // When an expiry exists, the label shows it followed by the expiry suffix, and the button
        // switches to the update-authorization text.
        if (!TextUtils.isEmpty(signInfo?.expiresIn)) {
            val xx = StringBuilder()
            xx.append(signInfo?.expiresIn)
            xx.append(" 授权过期")
            x.tvExpiresIn.text = xx.toString()
            x.tvAuth.setText("更新授权")
        }

        // Rewrites the shared signInfo in place, so a later call finds no dash and changes
        // nothing. For example, a yyyy-MM-dd HH:mm:ss value becomes yyyy/MM/dd HH:mm:ss, which
        // truncate then cuts to yyyy/MM/dd.
        signInfo?.accountBindStartTime?.let {
            if (it.contains("-")) {
                signInfo?.accountBindStartTime = it.replace("-", "/")
            }
        }
        signInfo?.accountBindEndTime?.let {
            if (it.contains("-")) {
                signInfo?.accountBindEndTime = it.replace("-", "/")
            }
        }
        // A null bound time prints as an empty side, so two nulls give " - ".
        x.tvAccountBindTime.text = "${truncate(signInfo?.accountBindStartTime)} - ${
            truncate(
                signInfo?.accountBindEndTime
            )
        }"
        // If signInfo or the percentage is null, the string template renders null followed by %.
        x.tvIncomePercentage.text = "${signInfo?.institutionalIncomePercentage}%"
        x.tvSettleBindTime.text = "${truncate(signInfo?.settleBindStartTime)} - ${
            truncate(
                signInfo?.settleBindEndTime
            )
        }"
    }

    // Null-safe cut to at most the first 10 characters
    private fun truncate(s: String?): String {
        var s2: String = s ?: ""
        if (s2.length > 10) {
            s2 = s2.substring(0, 10)
        }
        return s2
    }

    fun fetchAuthScope() {
        bindApi.showLoading()
        // onFail hides the loading indicator when the request fails, and the returned LiveData is
        // observed for the scope string.
        val error = bindApi.getScope(onFail = {
            bindApi.hideLoading()
        })
        error.observe(this, CallbackObserver<String?>(1) {
            bindApi.hideLoading()
            // A null scope only hides the loading indicator and starts no authorization.
            if (it != null) {
                scope = it
                val shareClient = ViewUtils.getShareClient(this)
                val auth = Authorization.Request()
                auth.scope = it
                // state marks the request as coming from this success page, and callerLocalEntry
                // names the activity class given to the SDK.
                auth.state = "signSuccess"
                auth.callerLocalEntry = "com.xk.doutuan.douyinapi.DouYinEntryActivity"
                shareClient.authorize(auth)
            }
        })
    }

    /**
     * Handles an authorization failure: it shows the result dialog with the throwable's message,
     * or an empty string when there is none, and attaches a retry listener to the same dialog.
     */
    class ErrorHandler(private val activity: SigningSuccessActivity) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            activity.authResultDialog.show()
            activity.authResultDialog.showAuthResult(throwable.message ?: "", false)
            activity.authResultDialog.setRetryListener(
                ButtonTouchListener(
                    activity, 3
                )
            )
        }
    }

    /**
     * Handles a successful authorization: it shows a toast, reloads the first sign-info page with
     * errors ignored, and passes the rows to SigningSuccessRowsHandler. It then posts an empty
     * string to refresh_sign_list so that list's observers refresh.
     */
    class AuthSuccessHandler(private val activity: SigningSuccessActivity) :
        Function1<String?, Unit> {
        override fun invoke(result: String?) {
            ViewUtils.showToast("授权成功")
            val error = ErrorIgnoreHandler
            val list = activity.signingApi.getSignInfoList(activity.pageNum, activity.pageSize, error)
            list.observe(
                activity, SwitchObserver(
                    26,
                    SigningSuccessRowsHandler(activity)
                )
            )
            LiveEventBus.get<String>("refresh_sign_list").post("")
        }
    }
}
