/*
 * Callback for a possibly null PayInfo: it always hides loading first, then, only if a result
 * arrived, hands its pay data to PostShowRunnable on a new thread.
 */
package com.xk.doutuan.goods

import app.callbacks.PostShowRunnable
import app.home.HomeViewModel
import com.xk.doutuan.goods.entity.PayInfo

class PayInfoHandler(
        private val payActivity: PayActivity,
        private val loadingDialog: HomeViewModel
    ) : (PayInfo?) -> Unit
    {
        override fun invoke(payInfo: PayInfo?) {
            loadingDialog.hideLoading()
            if (payInfo != null) {
                val iPayOrderInfo = payInfo.pay

                Thread(PostShowRunnable(3, payActivity, iPayOrderInfo)).start()
            }
        }
    }
