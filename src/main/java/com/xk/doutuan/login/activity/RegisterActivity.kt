package com.xk.doutuan.login.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.RegisterBinding
import app.login.callback.RegisterBackListener
import app.click2.MultiClickListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.R
import com.cj.common.view.ActionClickListener
import com.cj.common.view.CJClearEditText
import com.cj.common.view.CJTitleBar
import com.xk.doutuan.base.DCBaseActivity
import app.login.VerifyCodeTimer
import router.Router
import util.Utils
import app.login2.LoginViewModel

@Route(path = "/app/register")
class RegisterActivity : DCBaseActivity<RegisterBinding>() {

    @JvmField
    @Autowired(name = "phone")
    var phone: String = ""
    val viewModel by lazy { obtainViewModel(LoginViewModel::class.java) }
    /**
     * Lazy, so the timer is built only after the binding has been inflated.
     */
    val verifyCodeTimer by lazy { VerifyCodeTimer((binding as RegisterBinding).tvGetCode) }

    override fun initViews(bundle: Bundle?) {
        Router.instance()
        // Copies the phone extra into phone. It stays empty when the intent carries none.
        Router.inject(this)
        (binding as RegisterBinding).titleBar.setBackClickListener(RegisterBackListener(this))
        (binding as RegisterBinding).tvGetCode.setOnClickListener(MultiClickListener(20, this))
        (binding as RegisterBinding).etPhone.addTextChangedListener(RegisterTextWatcher())
        (binding as RegisterBinding).confirmEdit.addTextChangedListener(RegisterTextWatcher())
        (binding as RegisterBinding).codeEdit.addTextChangedListener(RegisterTextWatcher())
        (binding as RegisterBinding).passwordEdit.addTextChangedListener(RegisterTextWatcher())

        (binding as RegisterBinding).tvGetCode.isEnabled = false
        (binding as RegisterBinding).tvGetCode.isSelected = false

        (binding as RegisterBinding).registerButton.setOnClickListener(ActionClickListener(24, this))
    }

    override fun getViewBinding(): RegisterBinding {
        // Inflate the layout and look up every required view, reporting the first missing one
        val view = layoutInflater.inflate(2131558463, null, false)
        // Tracks the view being looked up, so the exception names the first view that is absent.
        var id = 2131361961
        val registerButton = Utils.findChildViewById(2131361961, view) as TextView?
        if (registerButton != null) {
            id = 2131362101
            val passwordEdit = Utils.findChildViewById(2131362101, view) as CJClearEditText?
            if (passwordEdit != null) {
                id = 2131362105
                val phoneEdit = Utils.findChildViewById(2131362105, view) as CJClearEditText?
                if (phoneEdit != null) {
                    id = 2131362106
                    val codeEdit = Utils.findChildViewById(2131362106, view) as CJClearEditText?
                    if (codeEdit != null) {
                        id = 2131362108
                        val nicknameEdit = Utils.findChildViewById(2131362108, view) as CJClearEditText?
                        if (nicknameEdit != null) {
                            id = R.id.line
                            // The line views are only checked for presence and are not stored in
                            // the binding.
                            if (Utils.findChildViewById(R.id.line, view) != null) {
                                id = R.id.line1
                                if (Utils.findChildViewById(R.id.line1, view) != null) {
                                    id = 2131362547
                                    if (Utils.findChildViewById(2131362547, view) != null) {
                                        id = R.id.line3
                                        if (Utils.findChildViewById(R.id.line3, view) != null) {
                                            id = 2131363035
                                            val titleBar = Utils.findChildViewById(2131363035, view) as CJTitleBar?
                                            if (titleBar != null) {
                                                id = 2131363140
                                                val codeButton = Utils.findChildViewById(2131363140, view) as TextView?
                                                if (codeButton != null) {
                                                    id = 2131363319
                                                    if (Utils.findChildViewById(2131363319, view) != null) {
                                                        return RegisterBinding.bind(view)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. The ID is then the one that failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    inner class RegisterTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            var register_button_enable = false
            // The phone must be exactly 11 characters. Any other length, including empty, disables
            // the code button and leaves register disabled.
            if (!(binding as RegisterBinding).etPhone.text.isNullOrEmpty() && (binding as RegisterBinding).etPhone.text.toString().length == 11) {
                // The code button is enabled only while it is clickable. A non-clickable button
                // stays disabled even when the phone is valid.
                if ((binding as RegisterBinding).tvGetCode.isClickable) {
                    (binding as RegisterBinding).tvGetCode.isEnabled = true
                    (binding as RegisterBinding).tvGetCode.isSelected = true
                }
                // Register needs a valid phone plus non-empty nickname, code and password. Missing
                // any one of them keeps it disabled.
                if (!(binding as RegisterBinding).confirmEdit.text.isNullOrEmpty() && !(binding as RegisterBinding).codeEdit.text.isNullOrEmpty() && !(binding as RegisterBinding).passwordEdit.text.isNullOrEmpty()) {
                    register_button_enable = true
                }
            } else {
                (binding as RegisterBinding).tvGetCode.isEnabled = false
                (binding as RegisterBinding).tvGetCode.isSelected = false
            }

            // Enabled and selected are always set together, so the button's state and look stay in
            // step.
            if (register_button_enable) {
                (binding as RegisterBinding).registerButton.isEnabled = true
                (binding as RegisterBinding).registerButton.isSelected = true
            } else {
                (binding as RegisterBinding).registerButton.isEnabled = false
                (binding as RegisterBinding).registerButton.isSelected = false
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    companion object {
        const val ZERO_CODE = 0
    }
}
