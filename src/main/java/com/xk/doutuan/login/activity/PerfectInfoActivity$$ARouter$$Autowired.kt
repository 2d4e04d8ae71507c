/*
 * Copies the "phone" and "password" extras from the launching intent into a PerfectInfoActivity's
 * fields when ARouter injection runs on it.
 */
package com.xk.doutuan.login.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PerfectInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Fetches the serialization service through ARouter; the assignments below read only
        // strings and never use it.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService?
        val substitute = target as PerfectInfoActivity
        // With no extras bundle the field keeps its current value; with a bundle that lacks the
        // key, getString returns that same current value as its default.
        substitute.phone = if (substitute.intent.extras == null) substitute.phone else substitute.intent.extras!!.getString("phone", substitute.phone)
        substitute.password = if (substitute.intent.extras == null) substitute.password else substitute.intent.extras!!.getString("password", substitute.password)
    }
}
