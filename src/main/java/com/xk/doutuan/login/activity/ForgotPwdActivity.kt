/*
 * Drives a password-reset form with phone, verification code and new password fields. After
 * ARouter fills phone from the launching intent, initViews wires the listeners and then prefills
 * the phone field, which runs the shared watcher once. Every edit to any of the three fields
 * re-evaluates both buttons through InputWatcher. The get-code button needs an 11-character phone.
 * Submit also needs a non-empty code and a password of at least six characters.
 */
package com.xk.doutuan.login.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import binding.ActivityForgotPwdBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.xk.doutuan.base.DCBaseActivity
import app.login.VerifyCodeTimer
import app.login.callback.ForgotPwdBackListener
import app.login2.LoginViewModel
import app.dialog.DispatchClickListener
import app.click2.ClickHandler
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/app/forgot_pwd")
class ForgotPwdActivity : DCBaseActivity<ActivityForgotPwdBinding>() {
    companion object {
        const val defaultValue = 0
    }

    val viewModel by lazy { getViewModel(LoginViewModel::class.java) }
    /**
     * Created on first access, by which time binding has been inflated.
     */
    val verifyCodeTimer by lazy { VerifyCodeTimer(binding.tvGetCode) }

    @Autowired(name = "phone")
    @JvmField
    var phone: String = ""

    override fun getViewBinding() = ActivityForgotPwdBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        // Must run before setText(phone) below, because it is what copies the "phone" extra into
        // the field.
        ARouter.getInstance().inject(this)

        // Starts disabled because no watcher has run yet.
        binding.tvGetCode.isEnabled = false
        binding.tvGetCode.isSelected = false

        binding.titleBar.setBackClickListener(ForgotPwdBackListener(this))
        binding.etPhone.addTextChangedListener(InputWatcher())
        binding.etCode.addTextChangedListener(InputWatcher())
        binding.etPwd.addTextChangedListener(InputWatcher())

        binding.tvGetCode.setOnClickListener(DispatchClickListener(this, 16))
        binding.btnSubmit.setOnClickListener(ClickHandler(17, this))

        // The watchers are attached first, so this prefill fires InputWatcher and an injected
        // 11-character number enables the get-code button at once.
        binding.etPhone.setText(phone)
    }

    inner class InputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            var enableSend = false
            if (!binding.etPhone.text.isNullOrEmpty() && binding.etPhone.text.toString().length == 11) {
                // The get-code button is only turned on while it is still clickable; otherwise its
                // state is left as it is.
                if (binding.tvGetCode.isClickable) {
                    binding.tvGetCode.isEnabled = true
                    binding.tvGetCode.isSelected = true
                }
                if (!binding.etCode.text.isNullOrEmpty()) {
                    // Example: an 11-character phone, code "1" and a five-character password give
                    // false; a sixth password character turns submit on.
                    enableSend = binding.etPwd.text!!.length >= 6
                }
            } else {
                binding.tvGetCode.isEnabled = false
                binding.tvGetCode.isSelected = false
                enableSend = false
            }
            if (enableSend) {
                binding.btnSubmit.isEnabled = true
                binding.btnSubmit.isSelected = true
            } else {
                binding.btnSubmit.isEnabled = false
                binding.btnSubmit.isSelected = false
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

}
