package com.xk.doutuan.signingManage.act

import com.alibaba.android.arouter.facade.template.ISyringe
import com.xk.doutuan.signingManage.model.SignInfo

/** Injector that ARouter.inject(this) uses to fill phone and signInfo from the launching intent. */
class `SigningBindingStep1Activity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as SigningBindingStep1Activity
        substitute.phone = substitute.intent.extras?.getString("phone", substitute.phone) ?: substitute.phone
        substitute.signInfo = substitute.intent.getSerializableExtra("SignInfo") as SignInfo?
    }
}
