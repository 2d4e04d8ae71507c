/*
 * Screen that guides a signing user through opening payment collection accounts and then checks
 * the result. initViews injects signInfo, fills the avatar and name, and loads an optional
 * tutorial image and video. onResume shows either a first-visit tip or a confirmation dialog. That
 * dialog's button, like the confirm view, calls wechatSerByup, whose result goes to
 * StepTipsCallback. StepTipsCallback either names the channels not yet opened or, when all three
 * are open, resets pollCount and starts pollStepState. The view model, isLoading, pollCount and
 * statusDialog are shared between the activity and these nested and companion helpers.
 */
package com.xk.doutuan.signingManage.act

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.load
import com.cj.common.extention.loadCircle
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dialog.VideoDialog
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.signingManage.model.SignInfo
import com.xk.doutuan.signingManage.model.StepTipsOpenPay
import dialog.prompt.ActionDialog
import dialog.prompt.AnimatedDialog
import dialog.prompt.PromptDialog
import binding.AnimatedDialogBinding
import binding.SigningStep2Binding
import signing.viewmodel.GetAccountByIdContinuation
import signing.viewmodel.SignViewModel
import app.signing.SigningStepStateHandler
import utils.ViewUtils

/**
 * 开通收款账户页面
 */
@Route(path = "/app/SigningManageOpenCollectionAccount")
class SigningBindingStep2Activity : DCBaseActivity<ViewBinding>() {

    /**
     * Created on first access and cached by lazy, so the callbacks and pollStepState all reach the
     * same SignViewModel through this property.
     */
    val viewModel by lazy {
        obtainViewModel(SignViewModel::class.java)
    }
    /**
     * Keeps the dialog currently shown so showVideoDialog can dismiss it before opening another.
     */
    @JvmField
    var videoDialog:VideoDialog?=null

    /**
     * Inflates the layout and checks each required child in order, updating id before each lookup
     * so the first missing child stops the chain. Only five of the found views go into
     * SigningStep2Binding; the rest are checked for presence only.
     */
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558682, null, false)
        // 记录当前检查的控件 id，缺失时用于报错
        var id = 2131361956
        val tvConfirm = ViewUtils.findChildViewById(id, view) as TextView?
        if (tvConfirm != null) {
            id = 2131362302
            val ivBack = ViewUtils.findChildViewById(id, view) as ImageView?
            if (ivBack != null) {
                id = 2131362345
                val ivInputPhoneTip = ViewUtils.findChildViewById(id, view) as ImageView?
                if (ivInputPhoneTip != null) {
                    id = 2131362385
                    if ((ViewUtils.findChildViewById(id, view) as ImageView?) != null) {
                        id = 2131362295
                        if ((ViewUtils.findChildViewById(id, view) as ImageView?) != null) {
                            id = 2131362427
                            val ivUser = ViewUtils.findChildViewById(id, view) as ImageView?
                            if (ivUser != null) {
                                id = 2131362781
                                if ((ViewUtils.findChildViewById(id, view) as RelativeLayout?) != null) {
                                    id = 2131363048
                                    if ((ViewUtils.findChildViewById(id, view) as ImageView?) != null) {
                                        id = 2131363096
                                        val tvUserName = ViewUtils.findChildViewById(id, view) as TextView?
                                        if (tvUserName != null) {
                                            id = 2131363271
                                            if ((ViewUtils.findChildViewById(id, view) as TextView?) != null) {
                                                id = 2131363337
                                                if ((ViewUtils.findChildViewById(id, view) as View?) != null) {
                                                    // The root is cast to ConstraintLayout, so a layout
                                                    // with any other root type would throw
                                                    // ClassCastException here.
                                                    return SigningStep2Binding(
                                                        view as ConstraintLayout, tvConfirm, ivBack,
                                                        ivInputPhoneTip, ivUser, tvUserName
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
        // Reached only when a lookup returned null; id still holds that child's id, so the message
        // names the missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getThemeResId() = 2131099963
    override fun isNotCircleSource(): Boolean {
        return false
    }

    // 页面间传值
    @JvmField
    @Autowired(name = "SignInfo")
    var signInfo: SignInfo? = null
    /**
     * Cleared by both ErrorCallback and StepTipsCallback once the status query ends.
     */
    var isLoading = false

    override fun initViews(inState: Bundle?) {
        // Must run first because it fills signInfo, which the avatar, the name and later the
        // status query read.
        ARouter.getInstance().inject(this)
        // getViewBinding always returns a SigningStep2Binding, so this cast matches it.
        val binding = binding as SigningStep2Binding
        binding.ivBack.setOnClickListener {
            finish()
        }
        // A null signInfo or missing field leaves the view as the layout defines it.
        signInfo?.avatar_img?.let {
            binding.ivUser.loadCircle(it)
        }
        signInfo?.user_name?.let { binding.tvUserName.text = it }
        binding.tvConfirm.setOnClickListener {
            wechatSerByup()
        }
        //开通收款账户教程图片
        viewModel.getTutorialConfig("4").observe(this){
            // The tip image is made visible only when the config has an image; the click-to-play
            // listener is added only when a video URL is present as well.
            if (it?.image!=null){
                binding.ivInputPhoneTip.visibility=View.VISIBLE
                binding.ivInputPhoneTip.load(it.image)
                it.video?.also{video->
                    binding.ivInputPhoneTip.setOnClickListener {
                        showVideoDialog(video)
                    }
                }

            }
        }
    }

    private var tipDialog: PromptDialog? = null
    override fun onResume() {
        super.onResume()
        // Closes a tip left over from an earlier resume so repeated resumes don't stack them.
        tipDialog?.dismiss()
        // 页面可见时执行整个流程
        val userInfo = try {
            MMkvUtil.decodeParcelable("user", UserInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The key joins phone, '+', user_id and "+step2"; phone "p" with user_id "42" gives
        // "p+42+step2". A null signInfo puts "null" in the middle, and a failed decode falls back
        // to a default UserInfo's phone.
        val key = (userInfo ?: UserInfo()).phone + '+' + signInfo?.user_id + "+step2"
        // An empty stored value means this user and record haven't reached the step yet: store "1"
        // and show the tutorial tip once. Every later resume asks whether the account is open.
        if (TextUtils.isEmpty(MMkvUtil.get(key,"") as String)){
            MMkvUtil.put(key,"1")

            tipDialog = PromptDialog(this)
            tipDialog?.show()
            tipDialog?.setContent("开通收款账户",
                "请按照本页面的教程，\n在<font  color=\"red\">抖音APP</font>开通收款账户", "好的",null)
        }else{
            val dialog = ActionDialog(this)
            dialog.show()
            dialog
                .setContent(
                    "开通收款账户",
                    "您在<font  color=\"red\">抖音APP</font>中开通收款账户了吗？",
                    "我已开通收款账户",{
                        dialog.dismiss()
                        // 进入下一步：查询开通状态
                        wechatSerByup()
                    }
                )
        }
    }

    /**
     * 微信、支付宝、聚合支付 开通状态查询
     */
    private fun wechatSerByup(){
         // Each call observes a new result with new callback objects; failures go to ErrorCallback
         // and results to StepTipsCallback.
         viewModel.getStepTipsOpenPay(signInfo?.user_id, ErrorCallback(this)).observe(this
             , StepTipsCallback(this)::invoke
         )
    }

    /**
     * Failure handler for the status query: it only clears the loading flag and indicator and
     * shows no message.
     */
    class ErrorCallback(private val activity: SigningBindingStep2Activity) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            activity.isLoading = false
            (activity.viewModel as SignViewModel).hideLoading()
        }
    }

    /**
     * Polling starts only when all three statuses equal "1", so a null result or any other value
     * falls to the else branch.
     */
    class StepTipsCallback(private val activity: SigningBindingStep2Activity) : (StepTipsOpenPay?) -> Unit {
        override fun invoke(it: StepTipsOpenPay?) {
            activity.isLoading = false
            (activity.viewModel as SignViewModel).hideLoading()
            if (it?.wx_status == "1" && it?.alipay_status == "1" && it?.pa_status == "1") {
                // 显示状态查询弹窗
                activity.statusDialog = AnimatedDialog(activity)
                activity.statusDialog?.show()
                val dialog_b = activity.statusDialog?.binding
                dialog_b?.tvTitle?.text = "正在查询状态…"
                dialog_b?.tvMessage?.text = "请稍等"

                // （轮询）查询state参数状态
                activity.pollCount = 0

                // Shown after statusDialog, just before the first poll is sent.
                val tipDialog = PromptDialog(activity)
                tipDialog.show()
                tipDialog.setContent("开通收款账户",
                    "正在验证。当前签约人数较多，请稍后在“签约管理”列表中查询", "好的",null)

                // A missing sign id is passed as an empty string instead of skipping the poll.
                pollStepState(activity, activity.signInfo?.id ?: "")
            } else {
                // Only statuses equal to "0" are named. For example, wx and alipay at "0" build
                // "微信、支付宝、", which is trimmed to "微信、支付宝", while wx and pa at "0" give "微信、聚合支付".
                // If none is "0", tips stays empty.
                var tips = ""
                if (it?.wx_status == "0")
                    tips += "微信、"
                if (it?.alipay_status == "0")
                    tips += "支付宝、"
                if (it?.pa_status == "0")
                    tips += "聚合支付"
                // A trailing separator appears only when wx or alipay was added and pa_status is
                // not "0".
                if (tips.endsWith("、")) {
                    tips = tips.substring(0, tips.length - 1)
                }

                val tipDialog = PromptDialog(activity)
                tipDialog.show()
                tipDialog.setContent("开通收款账户",
                    "您在<font color=\"red\">抖音APP</font>中未开通成功${tips}收款账户，请按照视频指引进行开通", "好的",null)
            }
        }
    }

    /**
     * 轮询获取申请状态
     */
    val pollIntervalMillis = 3 * 1000L
    val maxPollCount = 20
    /**
     * Counts requests made by pollStepState. StepTipsCallback resets it to 0 before the first
     * request.
     */
    var pollCount = 0
    /**
     * Assigned a new AnimatedDialog each time StepTipsCallback starts polling.
     */
    var statusDialog: AnimatedDialog? = null
    companion object {
        const val INITIAL_STATE3 = 0

        /**
         * Sends one account lookup for signId and hands the result to SigningStepStateHandler. The
         * log prints pollCount before the increment, so the first request logs 0.
         */
        fun pollStepState(activity: SigningBindingStep2Activity, signId: String) {
            Log.e(
                "LOOP_GET_STEP_STATE",
                "开通收款账户页面-获取用户信息(ttg/buyin/getAccountById)-" + activity.pollCount
                        + ",请求参数id=" + signId
            )
            activity.pollCount++
            val viewModel = activity.viewModel
            // With the activity as lifecycle owner, results stop being delivered once the activity
            // is destroyed.
            viewModel.apiRequest(GetAccountByIdContinuation(viewModel, signId, null))
                .observe(activity, SigningStepStateHandler(activity, signId)::invoke)
        }
    }

    /**
     *  播放视频
     */
    private fun showVideoDialog(video :String){
        // Closes any earlier video dialog before the reference is replaced, so this method leaves
        // at most one open.
        videoDialog?.dismiss()
        videoDialog=VideoDialog(this)
        videoDialog?.videoUrl = video
        videoDialog?.show()

    }


}
