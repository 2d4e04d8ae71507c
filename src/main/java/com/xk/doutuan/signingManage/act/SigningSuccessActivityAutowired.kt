/*
 * Fills SigningSuccessActivity's router fields from the intent that launched it. The activity
 * calls this through Router.inject before it reads phone, step or signInfo.
 */
package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.xk.doutuan.signingManage.model.SignInfo

open class `SigningSuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        Router.getInstance()
        serializationService = Router.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SigningSuccessActivity
        // If the extras or the key are missing, the field keeps its current value, so phone and
        // step stay empty strings by default.
        substitute.phone = if (substitute.intent.extras == null) substitute.phone
        else substitute.intent.extras!!.getString("phone", substitute.phone)
        substitute.step = if (substitute.intent.extras == null) substitute.step
        else substitute.intent.extras!!.getString("step", substitute.step)
        // signInfo has no fallback, so an absent extra sets it to null.
        substitute.signInfo = substitute.intent.getSerializableExtra("SignInfo") as SignInfo?
    }
}
