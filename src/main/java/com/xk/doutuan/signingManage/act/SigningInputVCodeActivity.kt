/*
 * Runs the verification-code step of adding a signing account for the routed phone number, then
 * polls the account's signing status and routes onward. initViews starts a 60-second resend
 * lockout and enables the next button only for a four-character code. A successful submit returns
 * an account id and opens a loading dialog, and pollAccountInfo re-posts itself every
 * pollIntervalMs until the status is decided or retryCount reaches maxPollCount. The outcome goes
 * to navigateBySignStatus or to showSignError, and both the submit handler and the loop share
 * pollDialog and retryCount. countDownTimer is built lazily from the binding and is cancelled in
 * onDestroy.
 */
package com.xk.doutuan.signingManage.act

import androidx.viewbinding.ViewBinding
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.load
import com.cj.common.view.CJClearEditText
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dialog.VideoDialog
import com.xk.doutuan.signingManage.model.SignInfo
import binding.VCodeBinding
import dialog.prompt.AnimatedDialog
import dialog.prompt.PromptDialog
import com.alibaba.android.arouter.launcher.ARouter as Router
import utils.ViewUtils
import signing.viewmodel.SignViewModel

/**
 *  获取验证码-提交验证码
 * */

@Route(path = "/app/SigningManageInputVerificationCode")
class SigningInputVCodeActivity : DCBaseActivity<ViewBinding>() {

    /**
     * Built again on every tap of the tip image, holding the tutorial video URL for that dialog.
     */
    @JvmField
    var videoDialog: VideoDialog? = null//视频
    // 加载动画弹窗
    var pollDialog: AnimatedDialog? = null
    /**
     * Set once the input holds any text, and cleared when the countdown finishes or a resend
     * succeeds.
     */
    var hasTyped = false
    /**
     * Counts requests in the current polling run; it is reset to 0 before each run and raised
     * before each request.
     */
    var retryCount = 0                                  // 轮询次数
    override fun getThemeResId(): Int = 2131099963


    /**
     * Looks up each required child in a fixed order and stops at the first one missing; missingId
     * always holds the id being checked, so the exception names the view that was absent. Three of
     * the looked-up views are only checked for presence and are not passed into VCodeBinding.
     */
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558685, null, false)
        var missingId = 2131361956
        val nextButton = ViewUtils.findChildViewById(2131361956, view) as TextView?
        if (nextButton != null) {
            missingId = 2131362105
            val codeInput = ViewUtils.findChildViewById(2131362105, view) as CJClearEditText?
            if (codeInput != null) {
                missingId = 2131362302
                val backButton = ViewUtils.findChildViewById(2131362302, view) as ImageView?
                if (backButton != null) {
                    missingId = 2131362345
                    val tipImage = ViewUtils.findChildViewById(2131362345, view) as ImageView?
                    if (tipImage != null) {
                        missingId = com.cj.common.R.id.line
                        if (ViewUtils.findChildView(com.cj.common.R.id.line, view) != null) {
                            missingId = 2131362778
                            if ((ViewUtils.findChildViewById(2131362778, view) as RelativeLayout?) != null) {
                                missingId = 2131362781
                                if ((ViewUtils.findChildViewById(2131362781, view) as RelativeLayout?) != null) {
                                    missingId = 2131363096
                                    val tipText = ViewUtils.findChildViewById(2131363096, view) as TextView?
                                    if (tipText != null) {
                                        missingId = 2131363250
                                        val resendText = ViewUtils.findChildViewById(2131363250, view) as TextView?
                                        if (resendText != null) {
                                            missingId = 2131363271
                                            if ((ViewUtils.findChildViewById(2131363271, view) as TextView?) != null) {
                                                missingId = 2131363317
                                                val secondaryText = ViewUtils.findChildViewById(2131363317, view) as TextView?
                                                if (secondaryText != null) {
                                                    // The root must be a ConstraintLayout; any other
                                                    // root type fails this cast with a
                                                    // ClassCastException.
                                                    return VCodeBinding(
                                                        view as ConstraintLayout,
                                                        nextButton,
                                                        codeInput,
                                                        backButton,
                                                        tipImage,
                                                        tipText,
                                                        resendText,
                                                        secondaryText
                                                    )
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * Lazy, so obtainViewModel runs on first use, after the activity exists.
     */
    val viewModel: SignViewModel by lazy {
        obtainViewModel(SignViewModel::class.java)
    }

    /**
     * Set by the Router inject call in initViews from the "phone" extra; it stays "" when the
     * launch carries no extras.
     */
    @field:Autowired(name = "phone")
    @JvmField
    var phone: String = ""

    @field:Autowired(name = "institutionName")
    @JvmField
    var institutionName: String = ""

    // 最大轮询次数
    val maxPollCount = 20
    //验证码
    var inputCode: String = ""
    /**
     * With 20 polls and 3000 ms between them, a run makes at most 20 requests with 19 waits, about
     * 57 s of delay plus request time.
     */
    val pollIntervalMs = 3000L // 轮询间隔
    override fun isNotCircleSource(): Boolean = false

    override fun initViews(savedInstanceState: Bundle?) {
        // Must come before phone is read for the tip text and the requests below.
        Router.getInstance().inject(this)

        val binding = binding as VCodeBinding

        binding.backButton.setOnClickListener {
            finish()
        }

        // First access creates the timer around resendText; resending is locked for 60 s straight
        // away on entry.
        countDownTimer.start()

        binding.codeInput.run {
            requestFocus()
            // Focus is requested at once, and the keyboard is asked for 400 ms later on the main
            // thread.
            Handler(Looper.getMainLooper()).postDelayed({
                showSoftKeyboard(binding.codeInput)
            }, 400)
        }

        binding.tipText.text = ("验证码已发送至" + phone)
        binding.codeInput.run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    // 不需要实现
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s?.length!! > 0)
                        hasTyped = true
                    // Enabled only at exactly four characters: "123" is disabled, "1234" is
                    // enabled, and "12345" is disabled again.
                    if (s?.length == 4) {
                        binding.nextButton.setEnabled(true)
                        binding.nextButton.isSelected = true
                    } else {
                        binding.nextButton.setEnabled(false)
                        binding.nextButton.isSelected = false
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // 不需要实现
                }
            })
        }
        binding.nextButton.setOnClickListener {
            if (TextUtils.isEmpty(binding.codeInput.text.toString())) {
                ViewUtils.showToast("请输入验证码")
                return@setOnClickListener
            }
            // 收起键盘
            hideSoftKeyboard()
            // The emptiness check uses the raw text, but the trimmed text is what gets stored and
            // submitted.
            inputCode = binding.codeInput.text.toString().trim()
            // On error only the loading state is hidden; a result without an id also does nothing,
            // so the user stays on this page.
            viewModel.submitVerificationCode(phone, inputCode, onError = {
                viewModel.hideLoading()

            }).observe(this@SigningInputVCodeActivity) { result ->
                viewModel.hideLoading()
                val accountId = result?.id
                if (accountId != null) {
                    // 显示加载弹窗并开始轮询账号信息
                    pollDialog = AnimatedDialog(this@SigningInputVCodeActivity)
                    pollDialog?.show()
                    // Reset here so each new submit gets the full maxPollCount requests.
                    retryCount = 0
                    pollAccountInfo(accountId)
                }
            }
        }
        binding.resendText.setOnClickListener {
            viewModel.sendVerificationCode(phone, onError = {
                viewModel.hideLoading()

            }).observe(this@SigningInputVCodeActivity) { result ->
                viewModel.hideLoading()
                // When the result's isError field is the string "0", this branch resets hasTyped,
                // restarts the 60 s lockout and takes institutionName from the result, or "" if it
                // is null. Any other value shows the prompt dialog.
                val isError = result?.isError == "0"
                if (isError) {
                    hasTyped = false
                    countDownTimer.start()
                    institutionName = result?.institutionName ?: ""
                } else {
                    // Both the button text and the click action depend on the id: with an id the
                    // button routes to the binding page with this SignInfo, and without one the
                    // listener takes no action.
                    var signInfo: SignInfo? = result
                    // 创建 PromptDialog 实例
                    val promptDialog = PromptDialog(this@SigningInputVCodeActivity)

                    // 显示弹窗
                    promptDialog.show()


                    // 设置内容并显示
                    promptDialog.setContent(
                        titleTxt = "新增签约账号",
                        subTitle = result?.errorMsg ?: "",
                        btnText = if (signInfo?.id != null) "去看看" else "更换手机号",
                        listener = {
                            if (signInfo?.id != null) {
                                // 有id时执行带参数的跳转
                                Router.getInstance().build("/app/SigningManageBinding").withSerializable("SignInfo", signInfo!!).navigation()
                            }
                        }
                    )
                }
            }
        }
        // Requests the tutorial config for key "2". The image is shown only when it is non-null,
        // and tapping it opens the video only when a video URL exists.
        viewModel.getTutorialConfig("2").observe(this@SigningInputVCodeActivity) {

            it?.let { tutorial ->
                if (tutorial.image != null) {
                    binding.tipImage.visibility = View.VISIBLE
                    binding.tipImage.load(tutorial.image)
                    if (tutorial.video != null) {
                        binding.tipImage.setOnClickListener {
                            // Skips showing a dialog on an activity that is finishing or
                            // destroyed, since the window it would attach to is going away.
                            if (!isFinishing && !isDestroyed) {
                                videoDialog = VideoDialog(this@SigningInputVCodeActivity)
                                videoDialog?.videoUrl = tutorial.video ?: ""
                                videoDialog?.show()
                            }
                        }
                    }
                }
            }
        }
    }

    // 轮询获取签约账号信息
    fun pollAccountInfo(id: String) {
        // Logged before the increment, so the first request logs 0.
        Log.e(
            "LOOP_GET_STEP_STATE",
            "验证码页面-获取用户信息(ttg/buyin/getAccountById)-" + retryCount + ",请求参数id=" + id
        )
        // Counting before the response arrives means the limit check below includes this request:
        // the 20th response sees 20 < 20 fail and stops.
        retryCount++
        viewModel.getAccountById(id).observe(this) { info ->
            if (info != null && info.status == 90) {
                showSignError(info)
            } else if (info != null && info.status != 0) {
                pollDialog?.dismiss()
                navigateBySignStatus(info)
            } else if (retryCount < maxPollCount) {
                // 状态未确定时按间隔继续轮询
                Handler(Looper.getMainLooper()).postDelayed({ pollAccountInfo(id) }, pollIntervalMs)
            } else {
                pollDialog?.dismiss()
            }
        }
    }

    /**
     * Statuses 0 and 90 are handled in pollAccountInfo before this is called. 20 and 30 share a
     * route, and an unlisted status shows only a toast, for example "status = 50".
     */
    fun navigateBySignStatus(signInfo: SignInfo) {
        when (signInfo.status) {
            -1 -> Router.getInstance().build("/app/SigningManageInputPhone").navigation()
            10 -> Router.getInstance().build("/app/SigningManageBinding").withSerializable("SignInfo", signInfo).navigation()
            20, 30 -> Router.getInstance().build("/app/SigningManageOpenCollectionAccount").withSerializable("SignInfo", signInfo).navigation()
            40 -> Router.getInstance().build("/app/SigningManageSettlementBinding").withSerializable("SignInfo", signInfo).navigation()
            99 -> Router.getInstance().build("/app/SigningManageSuccess").withSerializable("SignInfo", signInfo).navigation()
            else -> ViewUtils.showToast("status = ${signInfo.status}")

        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private fun showSoftKeyboard(view: View) {
        (getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
            .showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever view holds focus.
     */
    private fun hideSoftKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
            .hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    // 验证码倒计时
    private val countDownTimer: CodeCountDownTimer by lazy {
        // Lazy because it needs the binding; on timeout it clears hasTyped after the timer has
        // restored the resend text.
        CodeCountDownTimer(
            (binding as VCodeBinding).resendText
        ) {
            hasTyped = false
        }
    }

    override fun onDestroy() {
        // Stops the timer before teardown so it no longer updates resendText once the activity is
        // destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Runs 60 s with one tick per second. textView is nullable and every update is null-safe.
     */
    class CodeCountDownTimer(
        private val textView: TextView?,
        private val onTimeout: () -> Unit,

        ) : CountDownTimer(60000, 1000) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the seconds: 59500 ms remaining shows as 59.
            textView?.text = "重新发送(${millisUntilFinished / 1000})"
            textView?.isClickable = false
            textView?.isEnabled = false
        }

        /**
         * Restores the resend label and makes it tappable again, then calls onTimeout.
         */
        override fun onFinish() {
            textView?.text = "获取验证码"
            textView?.isClickable = true
            textView?.isEnabled = true
            onTimeout()
        }
    }

    // 展示签约错误信息弹窗，并关闭加载弹窗
    fun showSignError(infoParam: SignInfo) {
        var signInfo: SignInfo = infoParam

        // 创建 PromptDialog 实例
        val promptDialog = PromptDialog(this)

        // 显示弹窗
        promptDialog.show()

        // 优先使用 errorRichData，为空时使用 errorData
        val rawTitle = signInfo.errorRichData
        // errorRichData is used unless it is null or empty, in which case errorData is used, and
        // the result is converted to a String.
        val title = (if (TextUtils.isEmpty(rawTitle)) signInfo.errorData else rawTitle).toString()

        // 获取错误类型对应的按钮文本
        val buttonText = when (signInfo.errorType) {
            "1" -> "去处理"
            "2" -> "更换手机号"
            "3" -> "去查看"
            else -> "好的"
        }

        // 设置内容并显示
        promptDialog.setContent(
            titleTxt = "新增签约账号",
            subTitle = title,
            btnText = buttonText,
            listener = {
                when (signInfo.errorType) {
                    "1" -> Router.getInstance().build(signInfo.errorTargetUrl).navigation()
                    "2" -> {
                        Router.getInstance().build("/app/SigningManageInputPhone").navigation()
                    }

                    "3" -> {
                        // 有id时执行带参数的跳转
                        if (signInfo.errorTargetUrl?.isNotEmpty() == true && signInfo.id?.isNotEmpty() == true) {
                            Router.getInstance().build(signInfo.errorTargetUrl)
                                .withSerializable("SignInfo", signInfo).navigation()
                        } else {
                            Router.getInstance().build("/app/SigningManageBinding")
                                .withSerializable("SignInfo", signInfo).navigation()
                        }
                    }

                    else -> {

                    }
                }
                promptDialog.dismiss()
            }
        )
        // Closes the loading dialog only if it is still showing; when called from polling, it is
        // open.
        pollDialog?.let { if (it.isShowing) it?.dismiss() }

    }

}
