/*
 * Opens the team statistics screen through the Mine page's second entry and checks that its list
 * loads and that pull-to-refresh works. It then checks the total and update-time header and that
 * sorting by total reloads the list. The total is only bounded below, since other tests may add
 * members under the same inviter.
 */
package com.xk.doutuan.mine

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import adapter.TeamAdapter
import com.xk.doutuan.App
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.mine.MineKit.mb
import com.xk.doutuan.team.TeamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TeamActivityTest {
    @get:Rule val settled = RequestsSettled()
    @Test
    fun teamStatisticsListAndSort() {
        // Mine's second entry opens the team statistics
        MineKit.mine("13800000001").mb().secondEntryLayout.performClick()
        val activity = MineKit.next() as TeamActivity
        val adapter = activity.binding.recyclerView.adapter as TeamAdapter
        MineKit.until { adapter.data.isNotEmpty() }
        // HomeKit.pull must report success for the refresh layout.
        assertTrue(HomeKit.pull(activity.binding.refreshLayout))
        // the seed's three plus whoever other tests bound to this inviter
        val total = activity.binding.tvTotal.text.toString().toInt()
        assertTrue(total >= 3)
        assertTrue(activity.binding.tvUpdateTime.text.startsWith("数据更新时间："))
        // Sorting by total selects that header, and the reloaded list then holds as many members
        // as the total shows.
        activity.binding.clSortTotal.performClick()
        assertTrue(activity.binding.tvSortTotalSales.isSelected)
        MineKit.until { adapter.data.isNotEmpty() }
        assertEquals(total, adapter.data.size)
    }
}
