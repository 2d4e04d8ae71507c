package com.xk.doutuan.biz

import android.app.Activity
import app.auth.viewmodel.AuthInfoListCoroutine
import app.auth.viewmodel.AuthViewModel
import app.mine.uid.AddTiktokUidSuspend
import app.mine.uid.GetUidListSuspend
import app.mine.uid.UidViewModel
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.xk.doutuan.App
import com.xk.doutuan.biz.BizKit.await
import com.xk.doutuan.biz.BizKit.login
import com.xk.doutuan.biz.BizKit.refusal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Douyin accounts: list, authorize one through the Douyin stand-in, add and list UIDs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DouyinAccountJobsTest {
    @Before fun start() = BizKit.start()

    private fun accounts(vm: AuthViewModel, userId: String) =
        await(vm.apiRequest(AuthInfoListCoroutine(vm, userId, 20, 1, null)))!!.rows

    @Test
    fun listThenAuthorizeAnother() {
        val userId = login(BizKit.newUser())
        val vm = AuthViewModel()
        assertEquals(0, accounts(vm, userId).size)
        val scope = await(vm.getScope {})!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DouYinOpenApiFactory.create(activity).authorize(Authorization.Request().apply { this.scope = scope; state = "update" })
        var code: String? = null
        DouYinOpenApiFactory.create(activity).handleIntent(shadowOf(activity).nextStartedActivity, object : IApiEventHandler {
            override fun onReq(req: BaseReq?) {}
            override fun onResp(resp: BaseResp?) { code = (resp as Authorization.Response).authCode }
            override fun onIntentError() {}
        })
        assertEquals("授权成功", await(vm.updateAuth(code!!, userId)))
        assertEquals(1, accounts(vm, userId).size)
    }

    @Test
    fun addUidThenList() {
        val userId = login(BizKit.newUser())
        val vm = UidViewModel()
        assertEquals("请输入正确的抖音UID", refusal(vm.apiRequest(AddTiktokUidSuspend(vm, userId, "x!", null))))
        assertEquals("添加成功", await(vm.apiRequest(AddTiktokUidSuspend(vm, userId, "uid_2024", null))))
        assertEquals(listOf("uid_2024"), await(vm.apiRequest(GetUidListSuspend(vm, null)))!!.map { it.dyId })
    }
}
