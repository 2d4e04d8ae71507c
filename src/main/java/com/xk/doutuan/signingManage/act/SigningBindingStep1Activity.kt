/*
 * Screen for the first step of a signing binding, opened through ARouter with phone and SignInfo
 * extras. initViews injects those extras, wires the back and confirm buttons, fills the avatar,
 * name and deadline, and shows a tutorial image that can open a video. onResume uses a flag stored
 * per user and per sign to choose its dialog: a plain prompt on the first visit, and a
 * confirmation question on later visits. Callbacks in this package reach back through the public
 * viewModel and signInfo.
 */
package com.xk.doutuan.signingManage.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.load
import com.cj.common.extention.loadCircle
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.cj.common.view.cjtab.top.TabTopSecondaryClickListener
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dialog.VideoDialog
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.signingManage.model.SignInfo
import dialog.prompt.ActionDialog
import dialog.prompt.PromptDialog
import binding.SigningStep1Binding
import app.ui.listeners.ViewClickListener
import listener.SigningClickListener
import signing.viewmodel.SignViewModel

@Route(path = "/app/SigningManageBinding")
class SigningBindingStep1Activity : DCBaseActivity<ViewBinding>() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    @JvmField
    @Autowired(name = "phone")
    var phone: String? = ""

    /**
     * Stays null when the extra is absent; SignResultCallback reads it to pass on to the next
     * screen.
     */
    @JvmField
    @Autowired(name = "SignInfo")
    var signInfo: SignInfo? = null

    /**
     * Created on first access; it is public so ErrorCallback and SignResultCallback can hide
     * loading.
     */
    val viewModel: SignViewModel by lazy { obtainViewModel(SignViewModel::class.java) }

    override fun statusBarColor(): Int {
        return 2131099963
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getViewBinding(): ViewBinding {
        return SigningStep1Binding.inflate(layoutInflater)
    }

    public override fun initViews(savedInstanceState: Bundle?) {
        // Must run before phone or signInfo are read; until then both hold their defaults.
        ARouter.getInstance().inject(this)
        // binding is typed as ViewBinding, so it is cast to the concrete type that getViewBinding
        // inflates.
        val bind = binding as SigningStep1Binding
        bind.ivBack.setOnClickListener(ViewClickListener(1, this))
        bind.btnConfirm.setOnClickListener(SigningClickListener(2, this))
        val info: SignInfo? = signInfo
        if (info != null) {
            info.avatar_img?.let {
                bind.ivUser.loadCircle(it)
            }
        }
        signInfo?.user_name?.let {
            bind.tvUserName.text = it
        }
        // Without an expiry time, the deadline text and its icon are both hidden.
        if (TextUtils.isEmpty(signInfo?.expireTime)) {
            bind.tvExpireTime.visibility = View.GONE
            bind.ivExpireTime.visibility = View.GONE
        } else {
            // For an expireTime of X, the text becomes "请在X前确认".
            bind.tvExpireTime.text = "请在${signInfo?.expireTime}前确认"
        }

        // 获取引导视频
        viewModel.getTutorialConfig("3").observe(this) { config ->
            if (config != null && config.image != null) {
                // The image is shown only when the config and its image are both non-null;
                // otherwise it keeps its layout visibility.
                bind.ivInputPhoneTip.visibility = View.VISIBLE
                bind.ivInputPhoneTip.load(config.image)
                // Without a video, the image is shown but this code sets no click action on it.
                config.video?.let { video ->
                    bind.ivInputPhoneTip.setOnClickListener(
                        TabTopSecondaryClickListener(
                            7,
                            this,
                            video
                        )
                    )
                }
            }
        }
    }

    /**
     * Kept so onResume can dismiss a prompt left over from an earlier resume.
     */
    var tipDialog: PromptDialog? = null
    @JvmField
    var videoDialog: VideoDialog? = null
    override fun onResume() {
        super.onResume()
        // ActionDialog instances are not stored here, so only a previous PromptDialog is
        // dismissed.
        tipDialog?.dismiss()
        // Falls back to an empty UserInfo when nothing is stored or decoding throws, so the key
        // below can still be built.
        val mCurrentUserInfo: UserInfo = try {
            MMkvUtil.decodeParcelable(
                "user",
                UserInfo::class.java
            ) ?: UserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            UserInfo()
        }
        // 首次进入提示去抖音确认，之后询问是否已确认
        val key = mCurrentUserInfo.phone + "+" + signInfo?.user_id + "+step1"
        val value = MMkvUtil.get(key, "") as String
        if (TextUtils.isEmpty(value)) {
            // The flag is written before the dialog shows and is never cleared here, so every
            // later resume takes the else branch.
            MMkvUtil.put(key, "1")
            tipDialog = PromptDialog(this)
            tipDialog?.show()
            tipDialog?.setContent(
                "签约绑定",
                "请尽快打开<font  color=\"red\">抖音APP</font>-消息，\n在“商家服务通知“确认绑定",
                "好的",
                null
            )
        } else {
            // Built anew on each resume after the first, so returning to the screen asks the
            // question again.
            val actionDialog = ActionDialog(this)
            actionDialog.show()
            actionDialog.setContent(
                "签约绑定",
                "您已在<font  color=\"red\">抖音APP</font>中确认绑定了吗？",
                "我已确认签约绑定",
                BottomTabClickListener(11, this, actionDialog)
            )
        }
    }
}
