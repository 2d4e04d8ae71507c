/*
 * Shows a change-password form for a phone number passed in through ARouter, with a verification
 * code field and a new password field. After injection fills phone, initViews labels it, wires the
 * back, get-code and submit handlers, and attaches ModifyInputWatcher to the code and password
 * fields. Each edit to either field then re-evaluates the submit button. The screen also displays
 * the app's distribution channel, read from manifest meta-data.
 */
package com.xk.doutuan.login.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import binding.ActivityModifyPwdBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.view.ActionClickListener
import com.xk.doutuan.base.DCBaseActivity
import app.login.callback.ModifyPwdBackListener
import app.login2.LoginViewModel
import app.login.VerifyCodeTimer
import app.click2.MultiClickListener
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/app/modify_pwd")
class ModifyPwdActivity : DCBaseActivity<ActivityModifyPwdBinding>() {
    companion object {
        const val defaultValue = 0
    }

    val viewModel by lazy { getViewModel(LoginViewModel::class.java) }
    val verifyCodeTimer by lazy { VerifyCodeTimer(binding.tvGetCode) }

    @Autowired(name = "phone")
    @JvmField
    var phone: String = ""

    var newPassword = ""
    var confirmPassword = ""

    override fun getViewBinding() = ActivityModifyPwdBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        // Runs before phone is read on the next line; without it the label would show the empty
        // default.
        ARouter.getInstance().inject(this)

        binding.tvPhone.text = "手机号 $phone"

        binding.titleBar.setBackClickListener(ModifyPwdBackListener(this))

        binding.etCode.addTextChangedListener(ModifyInputWatcher())
        binding.etPwd.addTextChangedListener(ModifyInputWatcher())

        binding.tvGetCode.setOnClickListener(MultiClickListener(19, this))
        binding.btnSubmit.setOnClickListener(ActionClickListener(23, this))

        // Falls back to "default_channel" when the UMENG_CHANNEL entry is empty or absent. It also
        // falls back when the lookup throws, as it does when the meta-data bundle is missing.
        binding.tvChannel.text = try {
            val applicationInfo =
                this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
            val channel = applicationInfo.metaData.getString("UMENG_CHANNEL")
            if (TextUtils.isEmpty(channel)) {
                "default_channel"
            } else {
                channel
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "default_channel"
        }
    }

    inner class ModifyInputWatcher : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Unlike the forgot-password form, no phone check applies here. A one-character code
            // plus a six-character password enables submit, and clearing the code disables it.
            val enableSend =
                if (!binding.etCode.text.isNullOrEmpty()) {
                    binding.etPwd.text!!.length >= 6
                } else {
                    false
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
