/*
 * Fills WithdrawResultActivity's fields when ARouter.inject runs on it: success from the boolean
 * status extra and failureReason from the message string. An absent key or an absent extras bundle
 * keeps the field's current value.
 */
package com.xk.doutuan.mine.withdrawal.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WithdrawResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService?
        val substitute: WithdrawResultActivity = target as WithdrawResultActivity
        substitute.success = substitute.intent.getBooleanExtra("status", substitute.success)
        substitute.failureReason = substitute.intent.getExtras()
            ?.getString("message", substitute.failureReason) ?: substitute.failureReason
    }
}
