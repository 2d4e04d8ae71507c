/*
 * Copies the account, name and money extras of the launching intent into a BindAlipayActivity when
 * the router injects it. Each field keeps its current value when the extras bundle is null, and
 * getString returns that same value when a key is absent.
 */
package com.xk.doutuan.mine.withdrawal.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindAlipayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BindAlipayActivity
        // The null check is needed because the else branch dereferences extras with !!; each of
        // the three fields repeats this pattern.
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
