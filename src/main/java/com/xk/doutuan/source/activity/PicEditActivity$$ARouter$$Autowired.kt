/*
 * Injector that ARouter calls on a PicEditActivity to copy the int extra named editIndex into its
 * editIndex field; any other target type fails the cast.
 */
package com.xk.doutuan.source.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 自动生成的路由注入类
class `PicEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PicEditActivity
        // getIntExtra falls back to the field's current value, so the default -1 stays when the
        // extra is absent.
        substitute.editIndex = substitute.intent.getIntExtra("editIndex", substitute.editIndex)
    }
}
