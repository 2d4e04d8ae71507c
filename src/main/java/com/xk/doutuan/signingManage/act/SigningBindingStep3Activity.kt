/*
 * Drives the settlement-binding step of signing. The screen shows the account's avatar and name
 * from the routed SignInfo and loads tutorial config "5" into SigningBindingTutorialHandler. On
 * every resume it prompts the user about confirming the binding in the Douyin app. A per-user key
 * in MMKV decides whether the first-time notice or the confirmation dialog appears.
 * SigningBindingResultHandler and SigningBindingErrorHandler read signViewModel from this activity
 * to stop its loading indicator.
 */
package com.xk.doutuan.signingManage.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.loadCircle
import com.cj.common.view.cjtab.top.TabTopSecondaryClickListener
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dialog.VideoDialog
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.signingManage.model.SignInfo
import binding.SigningTipsBinding
import dialog.prompt.ActionDialog
import dialog.prompt.PromptDialog
import listener.ButtonTouchListener
import listener.NavigationClickListener
import signing.viewmodel.SignViewModel

@Route(path = "/app/SigningManageSettlementBinding")
class SigningBindingStep3Activity : DCBaseActivity<ViewBinding>() {
    /**
     * Created on first access, so the handlers and this activity share one instance.
     */
    val signViewModel: SignViewModel by lazy {
        obtainViewModel(SignViewModel::class.java)
    }

    @Autowired(name = "SignInfo")
    @JvmField
    var signInfo: SignInfo? = null

    private var promptDialog: PromptDialog? = null
    private var actionDialog: ActionDialog? = null
    /**
     * A plain Java field, so code outside this class can read and assign it directly.
     */
    @JvmField
    var videoDialog: VideoDialog? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // Must run before signInfo is read below; until then the field is still null.
        ARouter.getInstance().inject(this)
        with(binding as SigningTipsBinding) {
            signInfo?.avatar_img?.let { ivUser.loadCircle(it) }
            signInfo?.user_name?.let { tvUserName.text = it }
            // The hint and its line are always hidden on this step.
            ivHint.visibility = View.GONE
            ivHintLine.visibility = View.GONE
            ivBack.setOnClickListener(NavigationClickListener(2, this@SigningBindingStep3Activity))
            btnConfirm.setOnClickListener(ButtonTouchListener(this@SigningBindingStep3Activity, 2))
            signViewModel.getTutorialConfig("5")
                .observe(
                    this@SigningBindingStep3Activity,
                    Observer(SigningBindingTutorialHandler(this, this@SigningBindingStep3Activity))
                )
        }
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    /**
     * Inflates the layout and checks each required child in order. The block returns the binding
     * only when every lookup succeeds.
     */
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558683, null, false)
        // 逐个查找必需的子视图，缺失时记录其 id 并抛出异常
        var id = 2131361956
        run {
            // Each failed lookup leaves the run block with id still holding that view's id. For
            // example, if the fourth lookup fails, getResourceName reports that view.
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131362302
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362345
            val ivInputPhoneTip = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362385
            // Lookups whose result is discarded still make the binding fail when their view is
            // missing.
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362296
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362297
            val ivHintLine = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362298
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362427
            val ivUser = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362781
            ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = 2131363048
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131363096
            val tvUserName = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363130
            val ivHint = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363271
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363337
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            return SigningTipsBinding(
                view as ConstraintLayout, btnConfirm, ivBack,
                ivInputPhoneTip, ivHintLine, ivUser, tvUserName, ivHint
            )
        }
        // Reached only when some lookup inside run returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    override fun onResume() {
        super.onResume()
        // Any dialog left from an earlier resume is closed first, so dialogs do not pile up when
        // the user comes back from another app.
        promptDialog?.dismiss()
        actionDialog?.dismiss()
        val user = try {
            // If decoding fails or nothing is stored, an empty UserInfo is used. The key below is
            // then built from that object's phone.
            MMkvUtil.decodeParcelable("user", UserInfo::class.java) ?: UserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            UserInfo()
        }
        // 首次进入提示去抖音确认，之后询问是否已确认
        val key = user.phone + "+" + signInfo?.user_id + "+step3"
        // A key that was never stored reads back as empty, which marks the first visit.
        val isFirstInput = MMkvUtil.get(key, "") as String
        if (TextUtils.isEmpty(isFirstInput)) {
            // Stored before the dialog opens, so every later resume takes the confirmation branch.
            MMkvUtil.put(key, "1")
            promptDialog = PromptDialog(this)
            promptDialog?.show()
            promptDialog?.setContent(
                "结算绑定",
                "请尽快打开<font color=\"red\">抖音APP</font>-消息， 在“商家服务通知“确认结算绑定",
                "好的", null
            )
        } else {
            // This dialog is kept in actionDialog, so the dismiss at the top of onResume reaches it.
            val actionDialog = ActionDialog(this)
            this.actionDialog = actionDialog
            actionDialog.show()
            actionDialog.setContent(
                "结算绑定",
                "您已在<font color=\"red\">抖音APP</font>中确认结算绑定了吗？",
                "我已确认结算绑定", TabTopSecondaryClickListener(8, this, actionDialog)
            )
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
