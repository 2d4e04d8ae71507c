/*
 * Copies intent extras into VerifyAlipayActivity's injectable fields when ARouter.inject is called
 * on it: the strings come from the keys account, name and money, and the flag from isAddAccount. A
 * missing key or a missing extras bundle leaves the field at its current value, so the activity's
 * defaults stay in force.
 */
package com.xk.doutuan.mine.withdrawal.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VerifyAlipayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService?
        val substitute: VerifyAlipayActivity = target as VerifyAlipayActivity
        substitute.account = substitute.intent.getExtras()
            ?.getString("account", substitute.account) ?: substitute.account
        substitute.accountName = substitute.intent.getExtras()
            ?.getString("name", substitute.accountName) ?: substitute.accountName
        substitute.money = substitute.intent.getExtras()
            ?.getString("money", substitute.money) ?: substitute.money
        substitute.isAddAccount =
            substitute.intent.getBooleanExtra("isAddAccount", substitute.isAddAccount)
    }
}
