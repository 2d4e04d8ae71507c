/*
 * Checks that app resources resolve under the app package and that the text utilities split a
 * string on commas.
 */
package com.xk.doutuan

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import text.utils.CharDelimiterSearch
import text.utils.DelimitedRangeSequence
import text.utils.RangeSubstringMapper

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Test
    fun resourcesAndCompiledCodeLoad() {
        val context: Context = RuntimeEnvironment.getApplication()
        assertEquals("com.xk.doutuan:string/app_name", context.resources.getResourceName(R.string.app_name))
        val input = "a,b,,c"
        // Splitting a,b,,c on commas keeps the empty piece between the two commas, so four parts
        // come out.
        val parts = DelimitedRangeSequence(input, 0, 0) { CharDelimiterSearch(charArrayOf(','), false)(this, it) }
            .map(RangeSubstringMapper(input)).toList()
        assertEquals(listOf("a", "b", "", "c"), parts)
    }
}
