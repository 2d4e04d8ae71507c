/*
 * Implements ARouter's ISyringe for SigningBindingStep2Activity. inject casts the target to that
 * activity and fills its signInfo field from the "SignInfo" intent extra.
 */
package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.signingManage.model.SignInfo

class `SigningBindingStep2Activity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(obj: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java )
        val `t`: SigningBindingStep2Activity = obj as SigningBindingStep2Activity
        // A missing extra yields null, which the nullable cast accepts.
        `t`.signInfo = t.intent.getSerializableExtra("SignInfo") as SignInfo?
    }
}
