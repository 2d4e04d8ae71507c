/*
 * Confirms a withdrawal of the amount passed in the money extra to the account named by account
 * and name. A tap on tvGetCash submits the amount through WalletViewModel.requestWithdrawSubmit
 * and observes the result with WithdrawResultHandler. That handler opens the withdrawal result
 * route and closes this screen. The screen also observes the LiveEventBus key
 * "modify_alipay_account_success" with an AlipayAccountObserver that is given this activity and
 * its binding.
 */
package com.xk.doutuan.mine.withdrawal.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.home.HomeViewModel
import app.ui.listeners.AlipayAccountObserver
import binding.GetCashBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.mine.withdrawal.entity.ResultInfo
import wallet.withdrawal.WalletViewModel

@Route(path = "/app/wallet/getCash")
class GetCashActivity : DCBaseActivity<GetCashBinding>() {
    companion object {
        /**
         * Sent as the second argument of every requestWithdrawSubmit call.
         */
        const val DEFAULT_INT = 0
    }

    @Autowired(name = "account")
    @JvmField
    var account = ""

    @Autowired(name = "name")
    @JvmField
    var name = ""

    /**
     * Kept as text: it is shown with a "¥" prefix and submitted unchanged, so "12.50" is displayed
     * as "¥12.50" and sent as "12.50".
     */
    @Autowired(name = "money")
    @JvmField
    var money = ""

    private val viewModel: WalletViewModel by lazy { obtainViewModel(WalletViewModel::class.java) }
    private val homeViewModel: HomeViewModel by lazy { obtainViewModel(HomeViewModel::class.java) }

    override fun initViews(savedInstanceState: Bundle?) {
        // Must run before money, name and account are read for the labels and the submit call.
        ARouter.getInstance().inject(this)
        val binding = binding as GetCashBinding
        binding.ivBack.setOnClickListener { finish() }
        binding.tvAvailableMoney.text = "可提现金额 ¥$money"
        binding.tvMoney.text = "¥$money"
        // Each tap sends a new request and registers a new observer on its result. The error
        // callback is empty, so a failure produces no reaction from this screen.
        binding.tvGetCash.setOnClickListener { viewModel.requestWithdrawSubmit(money, DEFAULT_INT, error = { }).apply { observe(this@GetCashActivity, WithdrawResultHandler(this@GetCashActivity)::invoke) } }
        binding.tvPhone.text = "$name($account)"
        binding.vAccount.setOnClickListener {

        }

        // The observer is bound to this activity's lifecycle, so it receives events only while the
        // screen is alive.
        LiveEventBus.get<Any>("modify_alipay_account_success").observe(this, AlipayAccountObserver(this, binding))
    }

    override fun statusBarColor(): Int = 2131099963

    /**
     * Checks each required child in order and updates id before each lookup, so the exception
     * names the first missing view. The final binding comes from GetCashBinding.bind(view).
     */
    override fun getViewBinding(): GetCashBinding {
        val view = layoutInflater.inflate(2131558439, null, false)
        var id = 2131362300
        if (ViewBindings.findChildViewById<ImageView>(view, 2131362300) != null) {
            id = 2131362302
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, 2131362302)
            if (ivBack != null) {
                id = 2131362781
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362781) != null) {
                    id = 2131363139
                    val tvGetCash = ViewBindings.findChildViewById<TextView>(view, 2131363139)
                    if (tvGetCash != null) {
                        id = 2131363183
                        val tvMoney = ViewBindings.findChildViewById<TextView>(view, 2131363183)
                        if (tvMoney != null) {
                            id = 2131363191
                            val tvAccount = ViewBindings.findChildViewById<TextView>(view, 2131363191)
                            if (tvAccount != null) {
                                id = 2131363277
                                if (ViewBindings.findChildViewById<TextView>(view, 2131363277) != null) {
                                    id = 2131363279
                                    val tvAvailableMoney = ViewBindings.findChildViewById<TextView>(view, 2131363279)
                                    if (tvAvailableMoney != null) {
                                        id = 2131363341
                                        if (ViewBindings.findChildViewById<View>(view, 2131363341) != null) {
                                            id = 2131363344
                                            val vAccount = ViewBindings.findChildViewById<View>(view, 2131363344)
                                            if (vAccount != null) {
                                                id = 2131363346
                                                if (ViewBindings.findChildViewById<View>(view, 2131363346) != null) {
                                                    id = 2131363348
                                                    if (ViewBindings.findChildViewById<View>(view, 2131363348) != null) {
                                                        return GetCashBinding.bind(view)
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun useDarkStatusBarText(): Boolean = false


    /**
     * A null info becomes status false and a null message. finish() runs after navigation, so
     * going back from the result screen does not return here.
     */
    private class WithdrawResultHandler(private val activity: GetCashActivity) : (ResultInfo?) -> Unit {
        override fun invoke(info: ResultInfo?) {
            ARouter.getInstance()
                    .build("/app/withdrawresult")
                    .withBoolean("status", info?.status ?: false)
                    .withString("message", info?.message)
                    .navigation()
            activity.finish()
        }
    }
}
