/*
 * Fills SigningBindingStep3Activity's signInfo field from the launching intent.
 * ARouter.getInstance().inject(this) in that activity's initViews leads here.
 */
package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.signingManage.model.SignInfo

class `SigningBindingStep3Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SigningBindingStep3Activity
        // Reads the "SignInfo" serializable extra and casts it. If the extra is absent, signInfo
        // becomes null, and the activity then leaves the avatar and name unset.
        substitute.signInfo = substitute.intent.getSerializableExtra("SignInfo") as SignInfo?
    }
}
