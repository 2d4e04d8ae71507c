/*
 * Opens product detail from Home's all-goods list and drives its modules. The modules cover
 * copying text, downloading the sample video, the picture module that builds a puzzle and
 * publishes it, unlocking by points, refusal for too few points, and the package pay screen. Each
 * test logs in a different phone whose server data selects the case: signed with points, unsigned,
 * too few points, or none. Taps go through tap, which resets the static click guard first, and
 * lists are laid out with lay before their view holders are looked up. Points and order state are
 * read back from the server through the view models' API services to check the screens' effect.
 */
package com.xk.doutuan.goods

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentUris
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import app.goods.adapter.HotGoodsAdapter
import app.ui.callback.PuzzleBitmapCallback
import app.goods.detail.GoodsListFragment
import app.home.HomeViewModel
import binding.NoticeDialogBinding
import com.xk.doutuan.R
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home6.HomeKit
import config.ConfigHelper
import com.xk.doutuan.home6.HomeKit.until
import com.xk.doutuan.source.activity.JoinVideoActivityV2
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import com.xk.doutuan.source.model.VideoClipRules
import goods.GoodsViewModel
import utils.CollectionUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** Product detail from Home's goods list: modules, the poster (picture module -> puzzle), points and Alipay. */
@RunWith(RobolectricTestRunner::class)
class GoodsJobsTest {
    /**
     * Applied to every test in the class through its public getter.
     */
    @get:Rule val settled = RequestsSettled()
    /**
     * An exact 1080x5000 measure and layout bind enough rows for findViewHolderForAdapterPosition
     * to find them.
     */
    private fun lay(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 5000)
    }

    private fun next(): Intent {
        var i: Intent? = null
        // Takes the next activity started by any screen, whatever its class.
        assertTrue(until { shadowOf(HomeKit.app).nextStartedActivity?.also { i = it } != null })
        return i!!
    }

    /** Home's goods page of all categories, once it is made. */
    private fun allGoods(home: HomeActivity): GoodsListFragment {
        var page: GoodsListFragment? = null
        // The page is created asynchronously; category id -1 marks the all-categories page among
        // Home's fragments.
        assertTrue(until { home.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>()
            .firstOrNull { it.requireArguments().getInt("category_id") == -1 }?.also { page = it } != null })
        return page!!
    }

    /** Logs [phone] in, starts the app and taps the first product of Home's goods list once the user is known. */
    private fun tapGoods(phone: String): HomeActivity {
        // Set before login, so the app sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        HomeKit.login(phone)
        val home = HomeKit.startHome()
        val list = allGoods(home).binding!!.goodsRecyclerView
        // Waits for goods and for the logged-in user's phone, since the tap's outcome depends on
        // that user.
        assertTrue(until { (list.adapter as HotGoodsAdapter).data.isNotEmpty() && ConfigHelper.userInfo.phone == phone })
        lay(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return home
    }

    private fun detail(phone: String): GoodsDetailActivity {
        tapGoods(phone)
        // The detail screen is built from the intent the goods tap started.
        val d = Robolectric.buildActivity(GoodsDetailActivity::class.java, next()).setup().get()
        // All five modules must be loaded before any module is used.
        assertTrue(until { d.moduleAdapter.data.size == 5 })
        lay(d.binding.rvDetail)
        return d
    }

    /** Taps the use button of module [id] (the fast-tap guard's time is static; each test's clock starts anew). */
    private fun use(d: GoodsDetailActivity, id: String) {
        // Returns -1 for an unknown id, and the `!!` then fails.
        val pos = d.moduleAdapter.data.indexOfFirst { it.moduleId == id }
        tap(d.binding.rvDetail.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(R.id.btn_module_Ico))
    }

    private fun tap(v: View) {
        // Set to -1000 on every tap, so the guard never treats the tap as too soon; the value is
        // boxed as a Long.
        CollectionUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, -1000L)
        v.performClick()
    }

    /**
     * A fresh view model reads the points straight from the server, blocking until the call
     * returns.
     */
    private fun points(): Int = runBlocking { GoodsViewModel().apiService.getMyIntegral() }.data!!.availableIntegral!!.toInt()

    @Test
    fun pulledGoodsPageEndsItsSpinnerThenLoadsTheNextOnScroll() {
        HomeKit.login("13800000001")
        val page = allGoods(HomeKit.startHome())
        // Page 2 is the next page to load once the first has arrived.
        assertTrue(until { page.page == 2 })
        val b = page.binding!!
        assertTrue(HomeKit.pull(b.swipeRefresh))
        lay(b.goodsRecyclerView)
        // Scrolling far past the end triggers the next page; two pages give 24 goods.
        b.goodsRecyclerView.scrollBy(0, 50_000)
        assertTrue(until { (b.goodsRecyclerView.adapter as HotGoodsAdapter).data.size == 24 })
    }

    @Test
    fun detailShowsProductModulesAndCopiesText() {
        val d = detail("13800000001")
        assertEquals("1", d.goodsId)
        assertEquals("好物1 爆款推荐", d.binding.tvTitle.text.toString())
        assertEquals("m1", d.manageId)
        // The indicator shows the first of two pictures.
        assertEquals("1/2", d.binding.tvIndicator.text.toString())
        assertEquals(1, d.progressHelper.data.size)
        // The big picture button copies the template's video text to the clipboard.
        d.binding.rvDetail.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_big_pic).performClick()
        val clip = HomeKit.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("模板1的视频文案", clip.getItemAt(0).text.toString())
        // The sample video's download: the server serves its id, the file goes to the gallery.
        val saved = ByteArrayOutputStream()
        // All of the first four row ids write to one buffer, so the video lands in it whichever id
        // the save gets.
        for (n in 1L..4L) shadowOf(HomeKit.app.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, n)) { saved }
        lay(d.binding.rvVideo)
        tap(d.binding.rvVideo.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_download))
        // The dialog's title changes once the download has finished.
        assertTrue(until { d.downloadDialog.binding.tvTitle.text.toString() == "下载完成" })
        assertTrue(saved.size() > 0)
    }

    @Test
    fun userWithoutSigningIsAskedToSignInsteadOfDetail() {
        // This phone has no signing, so the tap shows the sign dialog and starts no detail screen.
        val home = tapGoods("13800000002")
        assertTrue(until { home.signDialog.isShowing })
        assertEquals(null, shadowOf(HomeKit.app).nextStartedActivity)
    }

    @Test
    fun posterModuleFetchesPicturesAndOpensThePuzzle() {
        val d = detail("13800000001")
        use(d, "md5")
        val i = next()
        assertEquals(PuzzlePreviewActivity::class.java.name, i.component!!.className)
        // The puzzle gets the clip rules, with every segment and the paper image already
        // downloaded.
        val rules = i.getSerializableExtra("synthetic_rules") as VideoClipRules
        val segments = rules.editDetaillist!![0].segmentList!!
        assertTrue(segments.all { File(it.localFileAddress!!).length() > 0 })
        assertTrue(File(rules.editDetaillist!![0].attributeVoList!![0].localPaperAddress!!).exists())
        // Detail ids are joined with a trailing comma after each.
        assertEquals("pd5a,pd5b,", i.getStringExtra("detailIds"))
        val puzzle = Robolectric.buildActivity(PuzzlePreviewActivity::class.java, i).setup().get()
        assertEquals(2, puzzle.puzzleImgs[0].puzzleOfPics.size)
        // GL capture doesn't run here: the picture is handed over as the renderer's callback does.
        PuzzleBitmapCallback(puzzle).accept(Bitmap.createBitmap(108, 144, Bitmap.Config.ARGB_8888))
        assertTrue(until { puzzle.adapter.data.size == 1 })
        val first = puzzle.savedPaths.single()
        lay(puzzle.binding.recyclerView)
        // The tile's edit opens the picture editor; its saved puzzle is rendered again in the tile's place.
        puzzle.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_edit_puzzle).performClick()
        val edit = shadowOf(puzzle).nextStartedActivityForResult
        // The tile's edit asks for a result with request code 100.
        assertEquals(100, edit.requestCode)
        val pic = Robolectric.buildActivity(PicEditActivity::class.java, edit.intent).setup().get()
        pic.binding.tvSave.performClick()
        // The editor's result is handed back to the puzzle screen, which renders again and saves
        // to a new path.
        shadowOf(puzzle).receiveResult(edit.intent, shadowOf(pic).resultCode, shadowOf(pic).resultIntent)
        PuzzleBitmapCallback(puzzle).accept(Bitmap.createBitmap(108, 144, Bitmap.Config.ARGB_8888))
        assertTrue(until { puzzle.savedPaths.single() != first })
        val shown = puzzle.savedPaths.single()
        lay(puzzle.binding.recyclerView)
        // Checking the tile enables the next button.
        puzzle.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_check).performClick()
        assertTrue(puzzle.binding.nextButton.isEnabled)
        // Publish: the server's judge answers "1", the picture is saved anew and shared, to Douyin that isn't here.
        tap(puzzle.binding.nextButton)
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "请先安装抖音APP" })
        // Publishing saves the picture to another new non-empty path, then toasts because no share
        // app is installed.
        assertTrue(puzzle.savedPaths.single() != shown && File(puzzle.savedPaths[0]).length() > 0)
    }

    @Test
    fun pointsUnlockAModuleThenItOpensTheEditor() {
        // This phone's user has enough points to unlock by points.
        val d = detail("13800000000")
        val before = points()
        use(d, "md2")
        assertTrue(until { d.pageDialog.value.isShowing })
        val b = d.pageDialog.value.binding as NoticeDialogBinding
        // The dialog states the 10-point cost and the points available before the unlock.
        assertEquals("本次下载素材需消耗您 10 积分", b.tvTips.text.toString())
        assertEquals("可用积分: $before", b.titleView.text.toString())
        b.tvConfirm.performClick()
        // The module's payFlag turns 1 once the server confirms the exchange.
        assertTrue(until { d.moduleAdapter.data.first { it.moduleId == "md2" }.payFlag == 1 })
        assertEquals(before - 10, points())
        // Paid: the next tap fetches the clip files and opens the video join editor, no asking.
        lay(d.binding.rvDetail)
        use(d, "md2")
        val join = next()
        assertEquals(JoinVideoActivityV2::class.java.name, join.component!!.className)
        // Once paid, the tap opens the video join editor with the module's detail ids and shows no
        // dialog.
        assertEquals("d2a,d2b,d2c,", join.getStringExtra("detailIds"))
    }

    @Test
    fun tooFewPointsAreRefused() {
        // This user has 5 points, below the module's cost.
        val d = detail("13800000003")
        use(d, "md3")
        assertTrue(until { d.pageDialog.value.isShowing })
        // Cleared, so the wait can only end on this exchange's toast.
        ShadowToast.reset()
        (d.pageDialog.value.binding as NoticeDialogBinding).tvConfirm.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "兑换失败" })
        assertEquals(5, points())
        // A refused exchange leaves both the points and payFlag unchanged.
        assertEquals(0, d.moduleAdapter.data.first { it.moduleId == "md3" }.payFlag)
    }

    @Test
    fun noPointsOpenThePackagePayWhoseAlipayOrderStaysUnpaid() {
        // This user has no points, so the module opens the pay screen for a result with its
        // moduleId.
        val d = detail("13800000004")
        use(d, "md4")
        var intent: Intent? = null
        assertTrue(until { shadowOf(d).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == PayActivity::class.java.name }?.also { intent = it } != null })
        assertEquals("md4", intent!!.getStringExtra("moduleId"))
        val pay = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        // The price label comes from the server, so the test waits for it.
        assertTrue(until { pay.binding.tvPay.text.toString() == "去支付30元" })
        pay.binding.rlPay.performClick()
        assertTrue(until { pay.isFinishing })
        // The pay screen finishes with RESULT_OK and the created order's id.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        val orderId = shadowOf(pay).resultIntent.getStringExtra("orderId")!!
        // The order is on the server, still unpaid: the Alipay stand-in never pays.
        assertEquals("0", runBlocking { HomeViewModel().apiService.getOrderPayInfo(orderId) }.data)
    }
}
