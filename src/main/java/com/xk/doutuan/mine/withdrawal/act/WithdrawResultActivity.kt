/*
 * Shows the outcome of a cash-out: ARouter injects a status flag and a failure message, which pick
 * the status icon, the headline and whether the reason line is visible. Opening the screen also
 * posts get_money_success, which WalletActivity observes in order to rerun setupTabs, whatever the
 * status.
 */
package com.xk.doutuan.mine.withdrawal.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import binding.WithdrawResultBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.view.CJTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.base.DCBaseActivity

@Route(path = "/app/withdrawresult")
class WithdrawResultActivity : DCBaseActivity<WithdrawResultBinding>() {
    /**
     * Read from the status extra; it defaults to false, so a launch without that extra shows the
     * failure layout.
     */
    @JvmField
    @Autowired(name = "status")
    var success: Boolean = false

    @JvmField
    @Autowired(name = "message")
    var failureReason: String? = null

    override fun initViews(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        binding.titleBar.setBackClickListener(object : CJTitleBar.OnBackClickListener {
            override fun back() {
                finish()
            }
        })
        // Done opens the wallet screen through its route; this activity itself is not finished
        // here.
        binding.btnDone.setOnClickListener { ARouter.getInstance().build("/app/wallet/list").navigation() }
        binding.ivStatus.setImageResource(if (success) 2131689669 else 2131689597)
        binding.tvStatus.text = if (success) "恭喜您，提现成功" else "提现失败"
        // The reason line is visible only on failure and set to GONE on success, so it takes no
        // space then.
        if (!success) {
            binding.tvReason.visibility = View.VISIBLE
            binding.tvReason.text = "失败原因：$failureReason"
        } else {
            binding.tvReason.visibility = View.GONE
        }
        // Posted on every open with an empty payload; WalletActivity's observer ignores the value
        // and only reacts to the signal.
        LiveEventBus.get<String>("get_money_success").post("")
    }

    /**
     * Checks the required child views in order, recording each id in missingId before its lookup
     * so the exception names the first one missing.
     */
    override fun getViewBinding(): WithdrawResultBinding {
        val view = layoutInflater.inflate(2131558482, null, false)
        // id of the required child view that is checked next; reported if it is missing
        var missingId = 2131361942
        val tvConfirm = ViewBindings.findChildViewById<TextView>(view, 2131361942)
        if (tvConfirm != null) {
            missingId = 2131362390
            val ivStatus = ViewBindings.findChildViewById<ImageView>(view, 2131362390)
            if (ivStatus != null) {
                missingId = 2131363035
                val titleBar = ViewBindings.findChildViewById<CJTitleBar>(view, 2131363035)
                if (titleBar != null) {
                    missingId = 2131363223
                    val tvReason = ViewBindings.findChildViewById<TextView>(view, 2131363223)
                    if (tvReason != null) {
                        missingId = 2131363235
                        val tvStatus = ViewBindings.findChildViewById<TextView>(view, 2131363235)
                        if (tvStatus != null) {
                            return WithdrawResultBinding.bind(view)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
