/*
 * Shows a form with two text fields and a confirm button, reached through the "/app/perfect"
 * route. initViews first lets ARouter fill phone and password from the launch extras, then wires
 * the back button, one shared text watcher on both fields, and the confirm click. getViewBinding
 * inflates the layout and builds the binding only if all nine required views are present. On each
 * edit the watcher strips spaces from etName and enables confirm only while both fields hold text.
 */
package com.xk.doutuan.login.activity

import android.os.Bundle
import android.view.View
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.PerfectInfoActivityBinding
import app.login.callback.PerfectInfoBackListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.R
import com.cj.common.view.CJClearEditText
import com.cj.common.view.CJTitleBar
import com.xk.doutuan.base.DCBaseActivity
import app.dialog.DispatchClickListener
import com.alibaba.android.arouter.launcher.ARouter
import androidx.viewbinding.ViewBindings
import app.login2.LoginViewModel

@Route(path = "/app/perfect")
class PerfectInfoActivity : DCBaseActivity<ViewBinding>() {

    companion object {
        const val ZERO_CODE = 0
    }

    /**
     * Created on first access, not when the activity is constructed.
     */
    val viewModel by lazy { obtainViewModel(LoginViewModel::class.java) }
    @JvmField
    @Autowired(name = "phone")
    var phone: String = ""
    /**
     * Filled the same way as phone, from the "password" extra.
     */
    @JvmField
    @Autowired(name = "password")
    var password: String = ""
    /**
     * A single instance serves both fields, so onTextChanged can remove and re-add this exact
     * object around its own setText.
     */
    val phoneWatcher = PhoneTextWatcher()

    override fun initViews(bundle: Bundle?) {
        // Runs before anything else here so phone and password hold the extras rather than "".
        ARouter.getInstance().inject(this)
        (binding as PerfectInfoActivityBinding).titleBar.setBackClickListener(PerfectInfoBackListener(this))
        (binding as PerfectInfoActivityBinding).etName.addTextChangedListener(phoneWatcher)
        (binding as PerfectInfoActivityBinding).etPhone.addTextChangedListener(phoneWatcher)
        (binding as PerfectInfoActivityBinding).tvConfirm.setOnClickListener(DispatchClickListener(this, 17))
    }

    override fun getViewBinding(): ViewBinding {
        // Inflate the layout and look up every required view, reporting the first missing one
        val view = layoutInflater.inflate(2131558458, null, false)
        // id is updated before each lookup, so on failure it still names the view that was
        // missing; e.g. if the first lookup succeeds and the second returns null, id is
        // 2131362103.
        var id = 2131361947
        val confirmButton = ViewBindings.findChildViewById<View>(view, 2131361947) as TextView?
        if (confirmButton != null) {
            id = 2131362103
            val phoneEdit = ViewBindings.findChildViewById<View>(view, 2131362103) as CJClearEditText?
            if (phoneEdit != null) {
                id = 2131362105
                val passwordEdit = ViewBindings.findChildViewById<View>(view, 2131362105) as CJClearEditText?
                if (passwordEdit != null) {
                    id = R.id.line1
                    if (ViewBindings.findChildViewById<View>(view, R.id.line1) != null) {
                        id = 2131362547
                        if (ViewBindings.findChildViewById<View>(view, 2131362547) != null) {
                            id = 2131363035
                            val titleBar = ViewBindings.findChildViewById<View>(view, 2131363035) as CJTitleBar?
                            if (titleBar != null) {
                                id = 2131363191
                                if (ViewBindings.findChildViewById<View>(view, 2131363191) != null) {
                                    id = 2131363208
                                    if (ViewBindings.findChildViewById<View>(view, 2131363208) != null) {
                                        id = 2131363209
                                        if (ViewBindings.findChildViewById<View>(view, 2131363209) != null) {
                                            // Reached only when all nine lookups found a view.
                                            return PerfectInfoActivityBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Registered on both etName and etPhone, so an edit in either field runs the same stripping
     * and button checks.
     */
    inner class PhoneTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Strip spaces from the phone number without re-triggering this watcher
            (binding as PerfectInfoActivityBinding).etName.removeTextChangedListener(phoneWatcher)
            // The text is read before setText so the stripped length can place the cursor; e.g.
            // "138 0013" becomes "1380013" and the cursor moves to 7, the end; this always acts on
            // etName, even when etPhone fired.
            val str = (binding as PerfectInfoActivityBinding).etName.text.toString()
            (binding as PerfectInfoActivityBinding).etName.setText(str.replace(" ", ""))
            (binding as PerfectInfoActivityBinding).etName.addTextChangedListener(phoneWatcher)
            (binding as PerfectInfoActivityBinding).etName.setSelection(str.replace(" ", "").length)

            // Runs after stripping, so an etName holding only spaces counts as empty; isSelected
            // is set to the same value as isEnabled in both branches.
            if (!(binding as PerfectInfoActivityBinding).etName.text.isNullOrEmpty() && !(binding as PerfectInfoActivityBinding).etPhone.text.isNullOrEmpty()) {
                (binding as PerfectInfoActivityBinding).tvConfirm.isEnabled = true
                (binding as PerfectInfoActivityBinding).tvConfirm.isSelected = true
            } else {
                (binding as PerfectInfoActivityBinding).tvConfirm.isEnabled = false
                (binding as PerfectInfoActivityBinding).tvConfirm.isSelected = false
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }
}
