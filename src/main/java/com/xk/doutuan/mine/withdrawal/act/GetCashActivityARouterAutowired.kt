/*
 * Copies the account, name and money extras of the launching intent into a GetCashActivity when
 * the router injects it. A field keeps its current value, an empty string by default, when the
 * extras bundle is null, and getString also returns that value when the key is absent.
 */
package com.xk.doutuan.mine.withdrawal.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GetCashActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GetCashActivity
        // The null check is needed because the else branch dereferences extras with !!; the name
        // and money fields below repeat this pattern.
        substitute.account = if ((substitute.intent.extras == null))
            substitute.account
        else
            substitute.intent.extras!!.getString("account", substitute.account)

        substitute.name = if ((substitute.intent.extras == null))
            substitute.name
        else
            substitute.intent.extras!!.getString("name", substitute.name)

        substitute.money = if ((substitute.intent.extras == null))
            substitute.money
        else
            substitute.intent.extras!!.getString("money", substitute.money)


    }
}
