/*
 * Draws 500 times from RandomCore.DEFAULT_RANDOM over int and long ranges of several shapes,
 * checking that each result lies in [origin, bound). It also checks that an empty range throws
 * IllegalArgumentException.
 */
package random

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RandomCoreTest {
    @Test
    fun rangesStayWithinBounds() {
        val r = RandomCore.DEFAULT_RANDOM
        repeat(500) {
            assertTrue(r.nextInt(10, 18) in 10 until 18) // power-of-two span
            assertTrue(r.nextInt(-5, 5) in -5 until 5)
            // The span from MIN_VALUE to MAX_VALUE is 2^32 − 1, beyond Int's range, and the bound
            // is exclusive, so MAX_VALUE must never come back.
            assertTrue(r.nextInt(Int.MIN_VALUE, Int.MAX_VALUE) != Int.MAX_VALUE) // span over 2^31
            assertTrue(r.nextLong(1L shl 40, (1L shl 40) + 1024) in (1L shl 40) until (1L shl 40) + 1024)
            assertTrue(r.nextLong(0, 3L shl 33) in 0 until (3L shl 33))
        }
    }

    @Test(expected = IllegalArgumentException::class)
    fun emptyRangeIsRejected() {
        RandomCore.DEFAULT_RANDOM.nextInt(3, 3)
    }
}
