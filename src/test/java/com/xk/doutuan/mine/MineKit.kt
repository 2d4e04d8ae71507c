package com.xk.doutuan.mine

import app.login.AccountKit
import androidx.lifecycle.LiveData
import app.login.UserApi
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.http.service.HttpManage
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** Test helper: the app's client on the stand-in server, logged in as the login code does it. */
object MineKit {
    fun login(phone: String, password: String = "123456") {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        AccountKit.start()
        MMkvUtil.removeKey("token")
        val info = runBlocking { HttpManage.create(UserApi::class.java).login(phone, password) }.data!!
        MMkvUtil.put("token", info.token)
        MMkvUtil.put("user_id", info.userId)
        val user = runBlocking { HttpManage.create(UserApi::class.java).getUserInfo() }.data!!
        MMkvUtil.encodeParcelable("user", user)
    }

    /** The app's route table entries for these screens (the generated table needs every screen built). */
    fun routes(vararg routes: Pair<String, Class<*>>) {
        // ARouter keeps the first test's Application in a static: point it at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            routes.forEach { (path, cls) -> atlas[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, "app", null, -1, Int.MIN_VALUE) }
        })
    }

    fun until(done: () -> Boolean) = AccountKit.until(done)

    fun <T> await(data: LiveData<T>): T? = AccountKit.await(data)
}
