package com.xk.doutuan.biz

import codemanager.ApplyCodeCoroutine
import codemanager.AuditCodeListStatusCoroutine
import codemanager.AuditInfoCoroutine
import codemanager.CodeViewModel
import codemanager.InventCodeListCoroutine
import codemanager.PassCodeCoroutine
import codemanager.RefuseCodeCoroutine
import com.xk.doutuan.App
import com.xk.doutuan.biz.BizKit.await
import com.xk.doutuan.biz.BizKit.login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Invite codes: a user applies, the inviter audits (agree issues a code, reject keeps the remark). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CodeManagerJobsTest {
    private lateinit var vm: CodeViewModel

    @Before fun start() { BizKit.start(); vm = CodeViewModel() }

    /** The applicant's pending audit row, as the inviter's audit list shows it. */
    private fun pending(applicantId: String) =
        await(vm.apiRequest(AuditCodeListStatusCoroutine(vm, 1, 50, 0)))!!.rows
            .first { it.applyRemark == "apply$applicantId" }

    private fun apply(): String {
        val phone = BizKit.newUser()
        val id = login(phone)
        assertEquals("团队长", await(vm.apiRequest(AuditInfoCoroutine(vm)))!!.name)
        assertEquals("申请已提交", await(vm.apiRequest2(ApplyCodeCoroutine(vm, "apply$id", null)))!!.data)
        assertEquals("已有待审核的申请", await(vm.apiRequest2(ApplyCodeCoroutine(vm, "again", null)))!!.message)
        return phone
    }

    @Test
    fun applyThenAgreeIssuesCode() {
        val phone = apply()
        val id = login(phone)
        login("13800000000")
        val row = pending(id)
        assertEquals("已同意", await(vm.apiRequest2(PassCodeCoroutine(vm, codeId = row.id, "审核通过")))!!.data)
        assertEquals("该申请已审核", await(vm.apiRequest2(PassCodeCoroutine(vm, codeId = row.id, "审核通过")))!!.message)
        login(phone)
        val codes = await(vm.apiRequest(InventCodeListCoroutine(vm, 1, 20, null)))!!.rows
        assertEquals(1, codes.size)
        assertTrue(codes[0].code!!.isNotEmpty())
    }

    @Test
    fun rejectKeepsRemark() {
        val id = login(apply())
        login("13800000000")
        val row = pending(id)
        assertEquals("已拒绝", await(vm.apiRequest2(RefuseCodeCoroutine(vm, codeId = row.id, "资料不全")))!!.data)
        val rejected = await(vm.apiRequest(AuditCodeListStatusCoroutine(vm, 1, 50, 2)))!!.rows.first { it.id == row.id }
        assertEquals("资料不全", rejected.auditRemark)
    }
}
