/*
 * Binds a payment account after phone verification. ARouter injects the account, name, money and
 * isAddAccount extras, the stored user's phone is shown masked, and a code is requested as soon as
 * the screen opens. Any typed code enables confirm, which sends phone, code, name and number to
 * WalletViewModel.bindAlipayAccount. Its callback announces the account over LiveEventBus, may
 * continue to the cash-out route, then closes.
 */
package com.xk.doutuan.mine.withdrawal.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import binding.VerifyAlipayBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CJTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.mine.withdrawal.entity.AlipayAccountSimple
import app.login.VerifyCodeTimer
import util.showToast
import wallet.withdrawal.WalletViewModel

/**
 * 描    述：绑定支付宝账号
 */
@Route(path = "/app/verifyalipay")
class VerifyAlipayActivity : DCBaseActivity<VerifyAlipayBinding>() {
    private val viewModel by lazy { getViewModel(WalletViewModel::class.java) }
    /**
     * Built on first use from binding.tvGetCode, so it needs the binding to exist; it is started
     * only after a code request is sent.
     */
    val countdownHelper by lazy { VerifyCodeTimer(binding.tvGetCode) }
    @JvmField
    @Autowired
    var isAddAccount = false
    @JvmField
    @Autowired(name = "account")
    var account =""
    @JvmField
    @Autowired(name = "name")
    var accountName = ""
    @JvmField
    @Autowired(name = "money")
    var money = ""
    /**
     * Stays empty when no user is stored or reading fails, and then getVerifyCode refuses to send.
     */
    var phone = ""

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        // Must run first: it fills the @Autowired fields that the account label and verifyCode
        // read.
        ARouter.getInstance().inject(this)
        binding.titleBar.setBackClickListener(object : CJTitleBar.OnBackClickListener {
            override fun back() {
                finish()
            }
        })
        // A failed read is printed and treated as no user, so the screen still opens.
        val userInfo = try {
            MMkvUtil.decodeParcelable("user", UserInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        phone = (userInfo ?: UserInfo()).phone ?: ""
        binding.tvAccount.text = "$accountName($account)"
        // Only 11-character numbers are masked, keeping three leading and four trailing
        // characters: 12345678901 becomes 123****8901; other lengths are shown as they are.
        binding.tvPhoneTip.text = "发送验证码至 ${
            phone.takeIf { it.length == 11 }?.let {
                "${it.substring(0, 3)}****${it.substring(7, 11)}"
            } ?: phone
        }"
        binding.tvGetCode.setOnClickListener { getVerifyCode() }
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Confirm is enabled and selected only while the field is non-empty.
                if (s != null && s.length > 0) {
                    binding.tvConfirm.isEnabled = true
                    binding.tvConfirm.isSelected = true
                } else {
                    binding.tvConfirm.isEnabled = false
                    binding.tvConfirm.isSelected = false
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.tvConfirm.setOnClickListener { verifyCode(binding.etCode.text.toString()) }
        // Comes after the click listener is attached, so the code is requested on open through the
        // same path as a tap.
        binding.tvGetCode.performClick()
    }

    /**
     * Looks up the required child views in a fixed order, setting missingId before each lookup so
     * the exception names the first one absent; the view is bound only when all are found.
     */
    override fun getViewBinding(): VerifyAlipayBinding {
        val view = layoutInflater.inflate(2131558476, null, false)
        // id of the required child view that is checked next; reported if it is missing
        var missingId = 2131361947
        val tvConfirm = ViewBindings.findChildViewById<TextView>(view, 2131361947)
        if (tvConfirm != null) {
            missingId = 2131362100
            val etCode = ViewBindings.findChildViewById<EditText>(view, 2131362100)
            if (etCode != null) {
                missingId = 2131362443
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362443) != null) {
                    missingId = com.cj.common.R.id.line
                    if (ViewBindings.findChildViewById<View>(view, com.cj.common.R.id.line) != null) {
                        missingId = 2131363035
                        val titleBar = ViewBindings.findChildViewById<CJTitleBar>(view, 2131363035)
                        if (titleBar != null) {
                            missingId = 2131363071
                            val tvAccount = ViewBindings.findChildViewById<CJBoldTextView>(view, 2131363071)
                            if (tvAccount != null) {
                                missingId = 2131363140
                                val tvGetCode = ViewBindings.findChildViewById<TextView>(view, 2131363140)
                                if (tvGetCode != null) {
                                    missingId = 2131363209
                                    val tvPhoneTip = ViewBindings.findChildViewById<TextView>(view, 2131363209)
                                    if (tvPhoneTip != null) {
                                        return VerifyAlipayBinding.bind(view)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode() {
        // With no phone, neither the request nor the countdown starts; only a toast is shown.
        if (phone.isNullOrEmpty()) {
            "手机号为空".showToast()
            return
        }

        viewModel.getVerifyCode(phone, 4)
        countdownHelper.start()
    }

    /**
     * 验证验证码
     */
    fun verifyCode(code: String) {
        // Posting the event, the toast, the optional navigation and finish all happen inside this
        // callback, so none of them occur unless the view model invokes it.
        viewModel.bindAlipayAccount(
            phone = phone,
            verifyCode = code,
            accountName = accountName,
            accountNumber = account
        ) {
            LiveEventBus.get<AlipayAccountSimple>("modify_alipay_account_success")
                .post(AlipayAccountSimple(accountName, account))
            "${account}绑定成功".showToast()
            // Forwards account, name and money so the cash-out flow continues with the newly bound
            // account; finish runs either way.
            if (isAddAccount) {
                ARouter.getInstance().build("/app/wallet/getCash")
                    .withString("account", account)
                    .withString("name", accountName)
                    .withString("money", money)
                    .navigation()
            }

            finish()
        }
    }
}
