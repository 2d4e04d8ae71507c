package random

import java.util.Random

/**
 * Every draw goes through getRandom(), so a subclass can supply a different Random on each call.
 */
abstract class JavaRandomBase : RandomCore() {
    // Takes the top bitCount bits of a random int; yields 0 when bitCount is 0
    override fun nextBits(bitCount: Int): Int =
        getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int =
        getRandom().nextInt()

    override fun nextLong(): Long =
        getRandom().nextLong()

    fun nextInt(until: Int): Int =
        getRandom().nextInt(until)

    abstract fun getRandom(): Random
}
