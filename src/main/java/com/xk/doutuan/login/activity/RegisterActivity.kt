/*
 * Registration screen reached through the "/app/register" route. initViews injects the "phone"
 * extra, wires the back button, the get-code click and the register click, and puts a separate
 * RegisterTextWatcher on the phone, confirm, code and password fields; get-code starts disabled.
 * getViewBinding builds the binding only if all twelve required views are found. After any edit in
 * a watched field, the watcher enables get-code once the phone text is exactly 11 characters, and
 * enables register only when the confirm, code and password fields are also non-empty.
 */
package com.xk.doutuan.login.activity

import android.os.Bundle
import android.view.View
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
import com.alibaba.android.arouter.launcher.ARouter
import androidx.viewbinding.ViewBindings
import app.login2.LoginViewModel

@Route(path = "/app/register")
class RegisterActivity : DCBaseActivity<RegisterBinding>() {

    @JvmField
    @Autowired(name = "phone")
    var phone: String = ""
    /**
     * Created on first access.
     */
    val viewModel by lazy { obtainViewModel(LoginViewModel::class.java) }
    /**
     * Built on first access around tvGetCode, so binding is read at that moment rather than at
     * construction.
     */
    val verifyCodeTimer by lazy { VerifyCodeTimer((binding as RegisterBinding).tvGetCode) }

    /**
     * The four watchers hold no state of their own and read every field through binding, so an
     * edit in any watched field re-evaluates both buttons; get-code is then disabled until the
     * phone text qualifies.
     */
    override fun initViews(bundle: Bundle?) {
        // Runs first so phone holds the extra before the rest of the screen is set up.
        ARouter.getInstance().inject(this)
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
        // id is set before each lookup so the exception names the first absent view; e.g. if the
        // first three are found and the fourth is not, id is 2131362106.
        var id = 2131361961
        val registerButton = ViewBindings.findChildViewById<View>(view, 2131361961) as TextView?
        if (registerButton != null) {
            id = 2131362101
            val passwordEdit = ViewBindings.findChildViewById<View>(view, 2131362101) as CJClearEditText?
            if (passwordEdit != null) {
                id = 2131362105
                val phoneEdit = ViewBindings.findChildViewById<View>(view, 2131362105) as CJClearEditText?
                if (phoneEdit != null) {
                    id = 2131362106
                    val codeEdit = ViewBindings.findChildViewById<View>(view, 2131362106) as CJClearEditText?
                    if (codeEdit != null) {
                        id = 2131362108
                        val nicknameEdit = ViewBindings.findChildViewById<View>(view, 2131362108) as CJClearEditText?
                        if (nicknameEdit != null) {
                            id = R.id.line
                            if (ViewBindings.findChildViewById<View>(view, R.id.line) != null) {
                                id = R.id.line1
                                if (ViewBindings.findChildViewById<View>(view, R.id.line1) != null) {
                                    id = 2131362547
                                    if (ViewBindings.findChildViewById<View>(view, 2131362547) != null) {
                                        id = R.id.line3
                                        if (ViewBindings.findChildViewById<View>(view, R.id.line3) != null) {
                                            id = 2131363035
                                            val titleBar = ViewBindings.findChildViewById<View>(view, 2131363035) as CJTitleBar?
                                            if (titleBar != null) {
                                                id = 2131363140
                                                val codeButton = ViewBindings.findChildViewById<View>(view, 2131363140) as TextView?
                                                if (codeButton != null) {
                                                    id = 2131363319
                                                    if (ViewBindings.findChildViewById<View>(view, 2131363319) != null) {
                                                        // Reached only after all twelve lookups succeed.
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
        // If no resource matches id, getResourceName throws Resources.NotFoundException instead of
        // producing this message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Recomputes both buttons' states from scratch on every change, regardless of which field
     * changed or the callback arguments.
     */
    inner class RegisterTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Starts false so any failed check below leaves register disabled.
            var register_button_enable = false
            // The length must be exactly 11: a 10-character entry such as "1380013800", or a
            // 12-character one, disables both get-code and register.
            if (!(binding as RegisterBinding).etPhone.text.isNullOrEmpty() && (binding as RegisterBinding).etPhone.text.toString().length == 11) {
                // Get-code is enabled here only while it reports itself clickable; otherwise its
                // current enabled state is left unchanged.
                if ((binding as RegisterBinding).tvGetCode.isClickable) {
                    (binding as RegisterBinding).tvGetCode.isEnabled = true
                    (binding as RegisterBinding).tvGetCode.isSelected = true
                }
                // Nested under the phone check, so register needs the 11-character phone plus
                // non-empty confirm, code and password fields.
                if (!(binding as RegisterBinding).confirmEdit.text.isNullOrEmpty() && !(binding as RegisterBinding).codeEdit.text.isNullOrEmpty() && !(binding as RegisterBinding).passwordEdit.text.isNullOrEmpty()) {
                    register_button_enable = true
                }
            } else {
                (binding as RegisterBinding).tvGetCode.isEnabled = false
                (binding as RegisterBinding).tvGetCode.isSelected = false
            }

            // isSelected is always set to the same value as isEnabled.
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
