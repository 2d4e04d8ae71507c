package app.home

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import app.home.helper.SaveCommonConfigHandler
import app.login.AccountKit
import app.login.AccountKit.await
import app.login2.LoginViewModel
import app.main.common.CommonConfigCoroutine
import app.main.common.CommonViewModel
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.App
import com.xk.doutuan.main.CommonConfig
import goods.GetProductListCoroutine
import goods.GoodsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home's requests, as HomeActivity and its goods pages make them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HomeRequestsTest {
    @get:Rule val settled = RequestsSettled()
    private val home = HomeViewModel()

    @Before fun start() {
        AccountKit.start()
        val token = await(LoginViewModel().login("13800000001", "123456"))!!
        MMkvUtil.put("token", token.token)
        MMkvUtil.put("user_id", token.userId)
    }

    @Test
    fun browseBannerMenuCategoriesAndPagedGoods() {
        assertTrue(await(home.apiRequest(ShowInfoCoroutine(home, 1, null)))!!.isNotEmpty())
        assertTrue(await(home.apiRequest(HomeEnterCoroutine(home, null)))!!.rows!!.isNotEmpty())
        val category = await(home.apiRequest(CategoryCoroutine(home, null)))!!.rows!!.first().id
        val goods = GoodsViewModel()
        val first = await(goods.apiRequest(GetProductListCoroutine(goods, 2, 1, -1, "", null)))!!
        val second = await(goods.apiRequest(GetProductListCoroutine(goods, 2, 2, -1, "", null)))!!
        assertEquals(2, first.rows!!.size)
        assertTrue(first.hasNextPage)
        assertTrue(second.rows!!.none { g -> first.rows!!.any { it.id == g.id } })
        val inCategory = await(goods.apiRequest(GetProductListCoroutine(goods, 20, 1, category, "", null)))!!
        assertTrue(inCategory.rows!!.all { it.categoryId == category })
    }

    @Test
    fun popUpsWhenLoggedIn() {
        assertNotNull(await(home.apiRequest(UnbindPopCoroutine(home, null))))
        assertTrue(await(home.apiRequest(CashPopCoroutine(home, null)))!!.iconUrl.isNotEmpty())
        val common = CommonViewModel()
        SaveCommonConfigHandler(await(common.apiRequest(CommonConfigCoroutine(common, null))))
        assertNotNull(MMkvUtil.decodeParcelable("common_config", CommonConfig::class.java))
    }
}
