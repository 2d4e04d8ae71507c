/*
 * Shows a points package for purchase and runs its payment. initViews loads the package, then
 * showPackageInfo renders it and arms the pay button. The nested handlers chain order creation
 * into an Alipay info request. Loading shown on the pay view model is hidden on either request's
 * error, or when no order id comes back. The order id is kept in orderId, and mToSceneCallBack
 * returns it to the caller as the activity result when it receives message 1.
 */
package com.xk.doutuan.goods

import app.goods.adapter.IntegralPackageAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cj.common.extention.verticalLayout
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.goods.entity.IntegralPackageInfo
import binding.ActivityPayBinding
import goods.GetIntegralPackageCoroutine
import goods.GoodsViewModel
import app.home.HomeViewModel
import app.home.ToAlipayCoroutine

class PayActivity : DCBaseActivity<ActivityPayBinding>() {
    var tabIndex = 0
    private var orderId: String? = ""
    val payViewModel by viewModels<HomeViewModel>()
    private val detailViewModel by viewModels<GoodsViewModel>()
    /**
     * Read from the launching Intent in initViews, defaulting to "0" when absent.
     */
    var manageId = "0"
    var moduleId = "0"
    val commentAdapter by lazy { IntegralPackageAdapter() }

    override fun getViewBinding() = ActivityPayBinding.inflate(layoutInflater)
    override fun getThemeResId(): Int = 2131099963

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        manageId = intent.extras?.getString("manageId") ?: "0"
        moduleId = intent.extras?.getString("moduleId") ?: "0"
        binding.ivClose.setOnClickListener { finish() }
        binding.tvEarnPoints.spannable("免费赚积分>>")
            .underline(Color.parseColor("#F61F56"), true)
            .commit()
        binding.tvEarnPoints.setOnClickListener { MakeMoneyActivity.launch(it.context) }
        binding.recyclerView.verticalLayout().adapter = commentAdapter
        // Tapping a package in the list re-renders the details and rebinds the pay button to that
        // package.
        commentAdapter.itemCenterCallback = { item: IntegralPackageInfo -> showPackageInfo(item) }
        detailViewModel.showLoading()
        // Initial package load. The error lambda only hides loading, so on failure nothing is
        // rendered until a package is tapped in the list.
        detailViewModel.apiRequest(
            GetIntegralPackageCoroutine(detailViewModel, null),
            { detailViewModel.hideLoading() }
        ).observe(this) { packageInfo ->
            detailViewModel.hideLoading()
            showPackageInfo(packageInfo)
        }
    }

    fun showPackageInfo(packageInfo: IntegralPackageInfo) {
        binding.tvPackageContent.text = packageInfo.packageContext
        binding.tvPay.text = "去支付" + packageInfo.packagePrice + "元"
        // Each call replaces the click listener, so the button pays for the most recently shown
        // package.
        binding.rlPay.setOnClickListener {
            payViewModel.showLoading()
            payViewModel.apiRequest(
                PayOrderCoroutine(payViewModel, packageInfo.id),
                PayErrorHandler(payViewModel)
            ).observe(this, Observer(PayOrderResultHandler(this@PayActivity, payViewModel)))
        }
    }

    /**
     * Stores the created order id and, when there is one, requests the Alipay payment info for it.
     */
    class PayOrderResultHandler(
        private val activity: PayActivity,
        private val viewModel: HomeViewModel
    ) : Function1<String?, Unit> {
        override fun invoke(pOrderId: String?) {
            // Stored even when null, which clears any earlier id. A null id ends the flow here, so
            // loading has to be hidden now.
            activity.orderId = pOrderId
            if (pOrderId == null) viewModel.hideLoading()
            pOrderId?.let {
                viewModel.apiRequest(
                    ToAlipayCoroutine(viewModel, it, null),
                    PayErrorHandler(viewModel)
                ).observe(activity, Observer(PayInfoHandler(activity, viewModel)))
            }
        }
    }

    /**
     * Shared error path for both the order request and the Alipay request; it only dismisses the
     * loading state.
     */
    class PayErrorHandler(private val viewModel: HomeViewModel) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            viewModel.hideLoading()
        }
    }

    // Message 1 hands the order id back to the caller and closes the page.
    val mToSceneCallBack = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // orderId may still be null or the initial empty string here; it is returned
                    // as-is under the "orderId" extra.
                    val data = Intent()

                    data.putExtra("orderId", orderId)
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    companion object {
        const val EMPTY_CODE = 0
    }
}
