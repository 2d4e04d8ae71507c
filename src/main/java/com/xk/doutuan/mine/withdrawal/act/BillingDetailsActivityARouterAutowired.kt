/*
 * Copies the status, title and orderId extras of the launching intent into a
 * BillingDetailsActivity when the router injects it. Each field keeps its current value when its
 * extra, or the whole extras bundle, is absent.
 */
package com.xk.doutuan.mine.withdrawal.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BillingDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BillingDetailsActivity
        substitute.status =
            substitute.intent.getIntExtra("status", substitute.status)
        // The null check is needed because the else branch dereferences extras with !!.
        substitute.title = if ((substitute.intent.extras == null))
            substitute.title
        else
            substitute.intent.extras!!.getString("title", substitute.title)

        substitute.orderId = if ((substitute.intent.extras == null))
            substitute.orderId
        else
            substitute.intent.extras!!.getString("orderId", substitute.orderId)
    }
}
