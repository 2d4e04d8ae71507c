/*
 * Copies the "phone" and "institutionName" launch extras into SigningInputVCodeActivity when the
 * activity calls Router inject.
 */
package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter as Router

class `SigningInputVCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = Router.getInstance().navigation(SerializationService::class.java)
        val t = target as SigningInputVCodeActivity
        // When there are no extras or the key is absent, the field keeps its current value,
        // because that value is passed as getString's default.
        t.phone = if (t.getIntent().getExtras() == null) t.phone else t.getIntent().getExtras()!!.getString("phone", t.phone)!!
        t.institutionName = if (t.getIntent().getExtras() == null) t.institutionName else t.getIntent().getExtras()!!.getString("institutionName", t.institutionName)!!
    }
}
