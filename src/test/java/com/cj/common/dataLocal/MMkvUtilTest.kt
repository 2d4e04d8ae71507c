/*
 * Checks that values written through MMkvUtil, of string, boolean and long type, are read back
 * unchanged after MMKV is initialized again, and that a key removal persists as well.
 */
package com.cj.common.dataLocal

import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MMkvUtilTest {
    @Test
    fun valuesSurviveASecondStart() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context)
        MMkvUtil.put("base_url", "http://127.0.0.1:1/")
        MMkvUtil.put("NOT_AGREED_TERMS", false)
        MMkvUtil.put("source_update_time", 42L)
        // A removed key must yield the default passed to get, here the empty string.
        MMkvUtil.removeKey("token")
        MMKV.initialize(context) // second start: read back from the file
        assertEquals("http://127.0.0.1:1/", MMkvUtil.get("base_url", ""))
        assertEquals(false, MMkvUtil.get("NOT_AGREED_TERMS", true))
        assertEquals(42L, MMkvUtil.get("source_update_time", 0L))
        assertEquals("", MMkvUtil.get("token", ""))
    }
}
