/*
 * Builds the login screen: a hidden environment selector restored from local storage, a tappable
 * agreement line that links the user agreement and the privacy policy, and phone and password
 * fields whose edits gate the login button. Clicks on register, login, forgot-password and the
 * agreement line go to shared click handlers built with numeric codes. On start it focuses the
 * phone field and opens the keyboard after a delay. While the stored NOT_AGREED_TERMS flag is
 * still true it shows the agreement dialog; otherwise it fetches common config and hands each
 * emitted value to SignTipsSaver.
 */
package com.xk.doutuan.login.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.view.ActionClickListener
import com.xk.doutuan.base.DCBaseActivity
import binding.ActivityLoginBinding
import app.login.AgreementDialog
import app.login.callback.EnvironmentSwitchListener
import app.login.callback.LoginAgreementCallback
import app.login2.LoginViewModel
import app.main.common.CommonViewModel
import app.core.LinkSpans
import app.core.PrivacyPolicyLink
import app.lannemex.click.MineClickListener
import app.circle.source.SwitchObserver
import app.click2.ClickHandler
import app.click2.MultiClickListener
import app.click2.ClickRouter

@Route(path = "/app/login")
class LoginActivity : DCBaseActivity<ActivityLoginBinding>() {
    companion object {
        const val defaultValue = 0
    }

    val viewModel by lazy { getViewModel(LoginViewModel::class.java) }
    val loginViewModel by lazy { getViewModel(CommonViewModel::class.java) }

    var agreementChecked = false
    var account: String = ""
    var password: String = ""


    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }


    /**
     * Focus is taken at once, but the soft-keyboard request is posted to the main looper 400 ms
     * later, so it runs after initViews has returned.
     */
    fun showKeyboard() {
        binding.etPhone.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed({
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.etPhone, InputMethodManager.SHOW_IMPLICIT)
        }, 400)
    }


    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        binding.rgEnvironment.visibility = View.GONE
        // A stored value of 1 checks the dev button and 2 the pre button. Any other value,
        // including the default 0 when nothing is stored, checks prod.
        when (MMkvUtil.get("environment", 0) as Int) {
            1 -> binding.rbEnvDev.isChecked = true
            2 -> binding.rbEnvPre.isChecked = true
            else -> binding.rbEnvProd.isChecked = true
        }
        // Attached after the initial check, so restoring the stored choice does not fire the
        // switch listener.
        binding.rgEnvironment.setOnCheckedChangeListener(EnvironmentSwitchListener(this))

        binding.tvVersion.text = "V1.2.26"

        val tvAgreement = binding.tvAgreement
        val spannable = SpannableStringBuilder()
        spannable.append("已阅读并同意")

        // Each bracketed title is six characters long, so spans from 0 to 6 cover the whole title.
        // The exclusive bounds keep text appended next to it from inheriting the click and colour
        // spans.
        val userAgreement = SpannableString("《用户协议》")
        userAgreement.setSpan(
            LinkSpans.ClickSpan(MineClickListener(2)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        userAgreement.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, 2131099944)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacyPolicy = SpannableString("《隐私政策》")
        privacyPolicy.setSpan(
            LinkSpans.ClickSpan(PrivacyPolicyLink()), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyPolicy.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, 2131099944)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.append(userAgreement)
        spannable.append("和")
        spannable.append(privacyPolicy)

        tvAgreement.text = spannable

        // LinkMovementMethod is what lets the ClickSpans receive taps; the transparent highlight
        // hides the tap background.
        tvAgreement.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = Color.TRANSPARENT

        binding.tvRegister.setOnClickListener(ClickHandler(18, this))
        binding.btnLogin.setOnClickListener(MultiClickListener(18, this))
        binding.tvAgreement.setOnClickListener(ActionClickListener(22, this))
        binding.etPhone.addTextChangedListener(LoginInputWatcher())
        binding.etPwd.addTextChangedListener(LoginInputWatcher())
        binding.tvForgotPwd.setOnClickListener(ClickRouter(19, this))

        // The agreement starts unchecked on every launch, both in the view and in
        // agreementChecked.
        binding.tvAgreement.isSelected = false
        agreementChecked = false
        showKeyboard()


        // The flag defaults to true, so a first launch with nothing stored shows the dialog. Any
        // exception from reading the flag or showing the dialog is swallowed.
        try {
            if (MMkvUtil.get("NOT_AGREED_TERMS", true) as Boolean) {
                AgreementDialog.show(
                    this,
                    LoginAgreementCallback(
                        this
                    )
                )
            }
        } catch (e: Exception) {
        }
        // The flag is read again here, so common config is fetched and observed only when the
        // terms were already agreed to at this point.
        if (!(MMkvUtil.get("NOT_AGREED_TERMS", true) as Boolean)) {
            loginViewModel.fetchCommonConfig()
            loginViewModel.commonConfigData.observe(this, SwitchObserver(14, SignTipsSaver))
        }
    }



    override fun isNotCircleSource(): Boolean = false
    override fun getThemeResId(): Int = 2131099963

    inner class LoginInputWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Example: an 11-character phone with a five-character password keeps login off, and
            // typing a sixth character enables it. Any other phone length disables login whatever
            // the password.
            val enableSend =
                if (!binding.etPhone.text.isNullOrEmpty() && binding.etPhone.text.toString().length == 11) {
                    binding.etPwd.text!!.length >= 6
                } else {
                    false
                }
            if (enableSend) {
                binding.btnLogin.isEnabled = true
                binding.btnLogin.isSelected = true
            } else {
                binding.btnLogin.isEnabled = false
                binding.btnLogin.isSelected = false
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

}
