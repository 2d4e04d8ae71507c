/*
 * Shows the wallet's income breakdown through two independent WalletViewModel.apiRequest calls.
 * One fills the balance and withdrawn total, the other the unsettled amount. Each result is
 * LiveData observed with this activity's lifecycle, so the views update while it is started, and
 * the two answers can arrive in either order.
 */
package com.xk.doutuan.mine.withdrawal.act

import android.os.Bundle
import com.cj.common.view.CJTitleBar
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.databinding.IncomeCompBinding
import wallet.withdrawal.GetBalanceContinuation
import wallet.withdrawal.GetUnsettleAmountContinuation
import wallet.withdrawal.WalletViewModel

/** The wallet's "明细": how the income splits into withdrawable, withdrawn and unsettled amounts. */
class IncomeCompActivity : DCBaseActivity<IncomeCompBinding>() {
    private val viewModel by lazy { getViewModel(WalletViewModel::class.java) }

    override fun getViewBinding() = IncomeCompBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        binding.titleBar.setBackClickListener(object : CJTitleBar.OnBackClickListener {
            override fun back() = finish()
        })
        // A null result sets both texts to null, which leaves those views blank.
        viewModel.apiRequest(GetBalanceContinuation(viewModel, null)).observe(this) {
            binding.tvBalance.text = it?.balanceStr
            binding.tvDrawTotal.text = it?.drawTotal
        }
        viewModel.apiRequest(GetUnsettleAmountContinuation(viewModel, null)).observe(this) {
            binding.tvUnsettled.text = it
        }
    }
}
