/*
 * Lets the user enter an account and a name for a payment account, prefilled from the account and
 * name route extras. Two TextWatchers strip disallowed characters as the user types and then call
 * updateNextButton, which enables the next button only when both fields are non-empty. The next
 * button's clicks go to ClickDispatcher with code 27. isNewAccount records whether the screen was
 * opened without an account.
 */
package com.xk.doutuan.mine.withdrawal.act

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.click2.ClickDispatcher
import binding.BindAlipayBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.view.CJClearEditText
import com.cj.common.view.CJTitleBar
import com.google.android.material.textfield.TextInputLayout
import com.xk.doutuan.base.DCBaseActivity
import java.util.regex.Matcher
import java.util.regex.Pattern

@Route(path = "/app/bindalipay")
class BindAlipayActivity : DCBaseActivity<BindAlipayBinding>() {

    /**
     * A non-empty value prefills etAccount; an empty one marks the screen as a new account in
     * initViews.
     */
    @Autowired(name = "account")
    @JvmField
    var account = ""


    @Autowired(name = "name")
    @JvmField
    var name = ""

    @Autowired(name = "money")
    @JvmField
    var money = ""


    override fun initViews(savedInstanceState: Bundle?) {
        // Must run before account and name are read below.
        ARouter.getInstance().inject(this)
        val binding = binding as BindAlipayBinding
        binding.titleBar.setBackClickListener(object : CJTitleBar.OnBackClickListener {
            override fun back() {
                finish()
            }
        })
        isNewAccount = account.isEmpty()
        binding.btnNext.text = "下一步"
        binding.etAccount.inputType = 48
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val editable = binding.etAccount.text.toString()
                val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9_.@]")
                val m: Matcher = pattern.matcher(editable)
                val filterStr: String = m.replaceAll("")
                val trim = filterStr.trim()

                // setText fires this watcher again, but the second pass finds nothing to remove
                // and skips setText, which stops the loop.
                if (editable != trim) {
                    binding.etAccount.setText(trim)
                    binding.etAccount.setSelection(trim.length)
                }
                updateNextButton(this@BindAlipayActivity)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val editable = binding.etName.text.toString()

                val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]")
                val m: Matcher = pattern.matcher(editable)
                val filterStr: String = m.replaceAll("")
                val trim = filterStr.trim()

                // The same check as for the account field stops the watcher from re-entering
                // setText endlessly.
                if (editable != trim) {
                    binding.etName.setText(trim)
                    binding.etName.setSelection(trim.length)
                }
                updateNextButton(this@BindAlipayActivity)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The prefilled values are set after the watchers are attached, so they are filtered too
        // and the button state is computed from them.
        binding.etAccount.setText(account)
        binding.etName.setText(name)
        binding.btnNext.setOnClickListener(ClickDispatcher(27, this))
    }

    /**
     * Checks each required child in order, keeping the ID of the current one in id for the error
     * message. The binding itself is then built by BindAlipayBinding.bind(view).
     */
    override fun getViewBinding(): BindAlipayBinding {
        val view = layoutInflater.inflate(2131558428, null, false)
        var id = 2131361956
        val btnNext = ViewBindings.findChildViewById<TextView>(view, 2131361956)
        if (btnNext != null) {
            id = 2131362099
            val etAccount = ViewBindings.findChildViewById<CJClearEditText>(view, 2131362099)
            if (etAccount != null) {
                id = 2131362103
                val etName = ViewBindings.findChildViewById<CJClearEditText>(view, 2131362103)
                if (etName != null) {
                    id = 2131362299
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362299) != null) {
                        id = 2131362443
                        if (ViewBindings.findChildViewById<TextInputLayout>(view, 2131362443) != null) {
                            id = 2131362456
                            if (ViewBindings.findChildViewById<TextInputLayout>(view, 2131362456) != null) {
                                id = com.cj.common.R.id.line
                                if (ViewBindings.findChildViewById<View>(view, com.cj.common.R.id.line) != null) {
                                    id = com.cj.common.R.id.line1
                                    if (ViewBindings.findChildViewById<View>(view, com.cj.common.R.id.line1) != null) {
                                        id = 2131362547
                                        if (ViewBindings.findChildViewById<View>(view, 2131362547) != null) {
                                            id = 2131363035
                                            val titleBar = ViewBindings.findChildViewById<CJTitleBar>(view, 2131363035)
                                            if (titleBar != null) {
                                                return BindAlipayBinding.bind(view)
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * enabled and selected always change together. Both are true only when etAccount and etName
     * both hold text; otherwise both are false.
     */
    private fun updateNextButton(activity: BindAlipayActivity) {
        val binding = activity.binding as BindAlipayBinding
        val isNoNum = TextUtils.isEmpty(binding.etAccount.text);
        val isNoName = TextUtils.isEmpty(binding.etName.text);
        if (!isNoNum && !isNoName) {
            binding.btnNext.isEnabled = true
            binding.btnNext.isSelected = true
        } else {
            binding.btnNext.isEnabled = false
            binding.btnNext.isSelected = false
        }
    }

    /**
     * Set in initViews to true when the account extra was missing or empty.
     */
    var isNewAccount: Boolean = false
}
