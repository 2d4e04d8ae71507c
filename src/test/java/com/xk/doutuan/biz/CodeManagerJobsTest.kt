/*
 * Runs the invite-code flow across two users on the CodeManagerActivity opened from Home's entry
 * 3. apply() registers a fresh user, submits an application twice from the invite tab and waits
 * for it to be listed. audit() opens the same screen as 13800000000, moves to the audit tab and
 * taps a button on the row whose applyRemark matches that user. The tests then check both sides:
 * the auditor's row and the applicant's list after approval or rejection.
 */
package com.xk.doutuan.biz

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import binding.ConfirmDialogBinding
import binding.ExamineCodeBinding
import binding.InventCodeFragmentBinding
import codemanager.ExamineCodeAdapter
import codemanager.ExamineCodeAdapter2
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.codemanager.CodeManagerActivity
import com.xk.doutuan.codemanager.InventCodeInfo
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.mine.MineKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Invite codes from Home's entry 3: a user applies on the invite tab, the inviter audits on the audit tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CodeManagerJobsTest {
    @get:Rule val settled = RequestsSettled()
    /**
     * Opens Home as phone and taps entry 3; the started activity must be a CodeManagerActivity.
     */
    private fun codes(phone: String): CodeManagerActivity {
        MineKit.homeEntry(phone, 3)
        return MineKit.next() as CodeManagerActivity
    }

    /**
     * Waits for any toast and clears all toasts after reading, so the next call waits for a newer
     * one.
     */
    private fun toast(): String? {
        HomeKit.until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    /** A fresh user applies twice from the apply button; returns its phone. */
    private fun apply(): String {
        BizKit.start()
        val phone = BizKit.newUser()
        val f = codes(phone).storeFragment
        ShadowToast.reset()
        // The first application succeeds; the second, sent while the first is pending, must be
        // refused with the other message.
        repeat(2) {
            (f.binding as InventCodeFragmentBinding).actionText.performClick()
            HomeKit.until { f.auditDialog.isShowing }
            assertEquals("团队长", f.auditDialog.binding.tvBoldTitle.text.toString())
            // The remark apply plus the phone differs for each user, and audit() uses it later to
            // find this row.
            f.auditDialog.binding.inputEdit.setText("apply$phone")
            f.auditDialog.binding.tvApplyCode.performClick()
            assertEquals(if (it == 0) "success" else "已有待审核的申请", toast())
        }
        // the list reloads with the pending application
        val list = (f.binding as InventCodeFragmentBinding).recyclerView
        HomeKit.until { (list.adapter as ExamineCodeAdapter2).data.isNotEmpty() }
        // Row 0 shows no code yet and the pending status in its action column.
        assertEquals(listOf("-", "审核中"), listOf(R.id.codeText, R.id.actionText).map { MineKit.text(list, 0, it) })
        return phone
    }

    /** The inviter opens the audit tab and taps [button] on the applicant's row. */
    private fun audit(phone: String, button: Int): codemanager.ExamineCodeFragment {
        // The audit side is opened as 13800000000; the tests expect an application from a user
        // bound to TEAM01 to appear there.
        val a = codes("13800000000")
        a.binding.viewPager.currentItem = 1
        val f = a.auditFragment
        // The audit page may not be created right after the tab switch, so this waits for its
        // binding.
        HomeKit.until { f.binding != null }
        val list = (f.binding as ExamineCodeBinding).recyclerView
        val rows = list.adapter as ExamineCodeAdapter
        HomeKit.until { rows.data.any { it.applyRemark == "apply$phone" } }
        val pos = rows.data.indexOfFirst { it.applyRemark == "apply$phone" }
        // the applicant's used and unused codes: none yet
        assertEquals(listOf("0个", "0个"), listOf(R.id.item_invent_code_get_number, R.id.item_invent_code_unget_number).map { MineKit.text(list, pos, it) })
        MineKit.tap(list, pos, button)
        return f
    }

    @Test
    fun applyThenAgreeIssuesCode() {
        val phone = apply()
        // Tapping agree leads to a confirm dialog, whose confirm button is clicked next.
        val f = audit(phone, R.id.item_invent_code_get_use_agree)
        (f.approveDialog.binding as ConfirmDialogBinding).tvConfirm.performClick()
        assertEquals("success", toast())
        // the applicant's invite tab now lists one code, issued, to copy; a new user registered with it uses it up
        val list = { (codes(phone).storeFragment.binding as InventCodeFragmentBinding).recyclerView }
        // list is a lambda, so each call opens the screen again and reads the invite list of that
        // new activity.
        val issued = list()
        HomeKit.until { (issued.adapter as ExamineCodeAdapter2).data.isNotEmpty() }
        // single() fails unless exactly one code was issued.
        val code = ((issued.adapter as ExamineCodeAdapter2).data.single() as InventCodeInfo).code!!
        assertEquals(listOf(code, "复制"), listOf(R.id.codeText, R.id.actionText).map { MineKit.text(issued, 0, it) })
        // Registering another user with that code should mark it as used on the applicant's list.
        BizKit.newUser(code)
        val used = list()
        HomeKit.until { (used.adapter as ExamineCodeAdapter2).data.isNotEmpty() }
        assertTrue(MineKit.text(used, 0, R.id.timeText).endsWith("使用"))
    }

    @Test
    fun rejectKeepsRemark() {
        val phone = apply()
        val f = audit(phone, R.id.item_invent_code_no_use_block_up)
        f.remarkDialog.binding.inputEdit.setText("资料不全")
        // Here ivClose submits the remark, as the success toast that follows shows.
        f.remarkDialog.binding.ivClose.performClick()
        assertEquals("success", toast())
        val rows = (f.binding as ExamineCodeBinding).recyclerView.adapter as ExamineCodeAdapter
        HomeKit.until { rows.data.first { it.applyRemark == "apply$phone" }.auditRemark == "资料不全" }
        // The auditor's row keeps the remark and turns to status 2.
        assertEquals(2, rows.data.first { it.applyRemark == "apply$phone" }.auditStatus)
        // the applicant's list shows the application as rejected (1)
        val list = (codes(phone).storeFragment.binding as InventCodeFragmentBinding).recyclerView
        HomeKit.until { (list.adapter as ExamineCodeAdapter2).data.isNotEmpty() }
        assertEquals(1, ((list.adapter as ExamineCodeAdapter2).data.single() as InventCodeInfo).codeStatus)
        assertTrue(MineKit.text(list, 0, R.id.timeText).endsWith("申请"))
    }
}
