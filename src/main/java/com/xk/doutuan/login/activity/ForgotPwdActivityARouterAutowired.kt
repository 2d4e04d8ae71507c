/*
 * Copies the "phone" extra from the activity's intent into ForgotPwdActivity.phone when that
 * activity calls ARouter's inject. With no extras or no "phone" entry, the field keeps its current
 * value, which is the empty string by default.
 */
package com.xk.doutuan.login.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ForgotPwdActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ForgotPwdActivity = target as ForgotPwdActivity
        substitute.phone =
            if (substitute.intent.extras == null) substitute.phone else substitute.intent.extras!!.getString(
                "phone",
                substitute.phone
            )
    }


}
