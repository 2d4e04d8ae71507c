/*
 * Copies the "phone" extra from the launching intent into a RegisterActivity's phone field when
 * ARouter injects it.
 */
package com.xk.doutuan.login.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RegisterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService?
        val substitute = target as RegisterActivity
        // A missing extras bundle or a missing "phone" key both leave the field at its current
        // value, which starts as "".
        substitute.phone = if (substitute.intent.extras == null) substitute.phone else substitute.intent.extras!!.getString("phone", substitute.phone)
    }
}
