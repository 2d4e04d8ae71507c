package com.xk.doutuan.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.helper.HomeMenuAdapter
import app.home2.MineFragment
import app.login.AccountKit
import app.ui.adapter.HomeEnterItemProvider
import binding.FragmentMineBinding
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.home6.HomeKit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.LiveData
import app.login.UserApi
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

    fun until(done: () -> Boolean) { HomeKit.until(done) }

    fun <T> await(data: LiveData<T>): T? = AccountKit.await(data)

    /** Builds the activity the app started next. */
    fun next(): Activity {
        var intent: Intent? = null
        until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** App start -> Home -> the menu entry with this id (its click listener, as a tap). */
    fun homeEntry(phone: String, id: Long) {
        login(phone)
        val menu = HomeKit.startHome().binding.menuList
        until { menu.adapter != null }
        val a = menu.adapter as HomeMenuAdapter
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        a.getOnItemClickListener()!!.onItemClick(a, menu, a.data.indexOfFirst { (it as HomeEnter).id == id })
    }

    /** App start -> Home -> menu entry 5 -> the Mine page. */
    fun mine(phone: String): MineFragment {
        homeEntry(phone, 5)
        val activity = next() as MineActivity
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    fun MineFragment.mb() = binding as FragmentMineBinding

    /** Clicks the Mine grid entry with this id as the user would. */
    fun entry(f: MineFragment, id: Long) {
        until { f.mb().list.adapter != null }
        val grid = f.mb().list.adapter as HomeEnterItemProvider
        grid.getOnItemClickListener()!!.onItemClick(grid, f.mb().list, grid.data.indexOfFirst { (it as HomeEnter).id == id })
    }

    /** Lays [list] out tall and returns the row at adapter position [pos]. */
    fun row(list: RecyclerView, pos: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Taps the view [id] (or the row itself) in the row at adapter position [pos]. */
    fun tap(list: RecyclerView, pos: Int, id: Int = View.NO_ID) {
        val row = row(list, pos)
        (if (id == View.NO_ID) row else row.findViewById(id)).performClick()
    }

    /** The text of the view [id] in the row at adapter position [pos]. */
    fun text(list: RecyclerView, pos: Int, id: Int) = row(list, pos).findViewById<android.widget.TextView>(id).text.toString()
}
