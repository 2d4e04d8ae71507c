/*
 * The phone-entry step of adding a signing account. initViews wires the back button and focuses
 * the input after 400 ms. It also attaches PhoneTextWatcher to keep the next button valid and
 * loads tutorial config "1". It subscribes to two LiveEventBus keys that are tied to this
 * activity's lifecycle.
 */
package com.xk.doutuan.signingManage.act

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.R
import com.cj.common.view.CJClearEditText
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dialog.VideoDialog
import app.task.ViewTaskRunnable
import app.ui.network.ScreenChangeObserver
import app.ui.network.ViewUpdateObserver
import binding.DialogViewBinding
import signing.viewmodel.SignViewModel
import listener.NavigationClickListener

@Route(path = "/app/SigningManageInputPhone")
class SigningInputPhoneActivity : DCBaseActivity<ViewBinding>() {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Shared with SendCodeResultHandler and SigningInputErrorHandler, which call hideLoading on
     * it.
     */
    val signViewModel: SignViewModel by lazy {
        obtainViewModel(SignViewModel::class.java)
    }

    @JvmField
    var videoDialog: VideoDialog? = null
    /**
     * SendCodeResultHandler reads this when it routes to code entry; this class never assigns it.
     */
    var phone = ""

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        with(binding as DialogViewBinding) {
            ivBack.setOnClickListener(NavigationClickListener(3, this@SigningInputPhoneActivity))
            // Runs after the binding exists, because focusInput casts binding to reach etPhone.
            focusInput(400)
            val watcher = PhoneTextWatcher(this, this@SigningInputPhoneActivity)
            etPhone.addTextChangedListener(watcher)
            btnNext.setOnClickListener(BottomTabClickListener(13, this@SigningInputPhoneActivity, this))
            signViewModel.getTutorialConfig("1")
                .observe(
                    this@SigningInputPhoneActivity,
                    Observer(SigningInputTutorialHandler(this, this@SigningInputPhoneActivity))
                )
            // Both subscriptions use this activity as lifecycle owner, so they stop with it.
            LiveEventBus.get<Any>("TO_SIGNING_BINDING").observe(
                this@SigningInputPhoneActivity,
                ScreenChangeObserver(7, this@SigningInputPhoneActivity)
            )
            LiveEventBus.get<Any>("finish_sign_input_phone").observe(
                this@SigningInputPhoneActivity,
                ViewUpdateObserver(5, this@SigningInputPhoneActivity)
            )
        }
    }

    /**
     * Same pattern as step 3: id tracks the current lookup so a missing view can be named in the
     * exception. A lookup whose result is dropped is still required.
     */
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558684, null, false)
        // 逐个查找必需的子视图，缺失时记录其 id 并抛出异常
        var id = 2131361956
        run {
            val btnNext = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131362105
            val etPhone = ViewBindings.findChildViewById<CJClearEditText>(view, id) ?: return@run
            id = 2131362302
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362345
            val ivInputPhoneTip = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.line
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131362778
            ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = 2131362781
            ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = 2131363271
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363317
            val tvPhoneError = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            return DialogViewBinding(
                view as ConstraintLayout, btnNext, etPhone, ivBack, ivInputPhoneTip, tvPhoneError
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    /**
     * Focus is requested at once. The ViewTaskRunnable is posted on the main looper to run after
     * delayTime milliseconds; a new Handler is made on each call.
     */
    fun focusInput(delayTime: Long) {
        val etPhone: View = (binding as DialogViewBinding).etPhone
        etPhone.requestFocus()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(ViewTaskRunnable(4, this, etPhone), delayTime)
    }
}
